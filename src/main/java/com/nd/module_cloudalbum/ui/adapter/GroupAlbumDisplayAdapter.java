/*
 * Shows an optional header row followed by one tile per Album. While the header is on, adapter
 * positions map to album indexes by subtracting one. Each bind attaches listeners that hold this
 * adapter, the holder and the album index, so callbacks receive indexes into the album list, not
 * adapter positions. Selection is a single stored album index that tiles read when they are bound.
 * Neither setShowHeader nor setSelectedPosition notifies the RecyclerView, so callers must request
 * a refresh themselves.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;

import java.util.List;

/**
 * The album grid of a group page. The header row creates an album; a tap on an album, its cover or
 * its title opens it; a long press selects it, and the selected album shows its rename and delete
 * buttons.
 */
public class GroupAlbumDisplayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ALBUM = 1;

    private final Context context;
    private final List<Album> albums;
    private boolean showHeader;
    private View headerView;
    /**
     * An album index, not an adapter position. -1 matches no index, so no tile is selected.
     */
    private int selectedPosition = -1;
    boolean longClickable = true;
    OnItemClickListener itemClickListener;
    OnItemClickListener photoClickListener;
    OnItemClickListener titleClickListener;
    OnItemClickListener moreClickListener;
    /**
     * Despite its name, this holds the long-press listener given to setOnItemLongClickListener.
     */
    OnItemLongClickListener onItemClickListener;
    private OnItemActionListener deleteListener;
    private OnItemActionListener renameListener;

    public GroupAlbumDisplayAdapter(Context context, List<Album> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getItemViewType(int position) {
        return showHeader && position == 0 ? TYPE_HEADER : TYPE_ALBUM;
    }

    @Override
    public int getItemCount() {
        // With the header on, 3 albums give 4 rows: row 0 is the header and rows 1 to 3 are albums
        // 0 to 2.
        return albums.size() + (showHeader ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The inflated view is kept so getHeaderView can return it, and it is replaced each
            // time a header holder is created.
            headerView = LayoutInflater.from(context).inflate(R.layout.cloudalbum_item_album_header, parent, false);
            headerView.findViewById(R.id.tv_header_more).setVisibility(View.GONE);
            headerView.findViewById(R.id.tv_header_create).setOnClickListener(new GroupAlbumMoreClickListener(this));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the header
            // view.
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        return AlbumTileHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int adapterPosition) {
        if (holder.getItemViewType() == TYPE_HEADER) {
            // The header needs no per-position binding, because its listener was set when it was
            // created.
            return;
        }
        // For example, with the header on, adapter position 2 becomes album index 1. Every
        // listener below receives this index, and selectedPosition is compared with it.
        final int position = showHeader ? adapterPosition - 1 : adapterPosition;
        AlbumTileHolder tile = (AlbumTileHolder) holder;
        tile.bind(albums.get(position), position == selectedPosition);
        tile.itemView.setOnClickListener(new GroupAlbumItemClickListener(this, holder, position));
        tile.coverView.setOnClickListener(new GroupAlbumPhotoClickListener(this, holder, position));
        tile.titleView.setOnClickListener(new GroupAlbumTitleClickListener(this, holder, position));
        tile.itemView.setOnLongClickListener(new GroupAlbumLongClickListener(this, holder, position));
        // The delete and rename listeners are called without a null check, so both must be set
        // before these buttons can be tapped.
        tile.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteListener.onItemClick(v, position);
            }
        });
        tile.renameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renameListener.onItemClick(v, position);
            }
        });
    }

    public List<Album> getData() {
        return albums;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public boolean hasHeader() {
        return showHeader;
    }

    public View getHeaderView() {
        // Null while the header is off, and also until a header row has been created.
        return showHeader ? headerView : null;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the index, so tiles show the change once they are rebound.
        this.selectedPosition = selectedPosition;
    }

    /** Taps on an album, its cover or its title, and on the header's create button. */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // One listener fills all four fields, so taps on a tile, its cover, its title and the
        // header's create button all reach the same object.
        itemClickListener = listener;
        photoClickListener = listener;
        titleClickListener = listener;
        moreClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemDeleteListener(OnItemActionListener listener) {
        deleteListener = listener;
    }

    public void setOnItemRenameListener(OnItemActionListener listener) {
        renameListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        /** The header's create button. */
        void onMoreClick();
    }

    /** The rename or delete button of the selected album. */
    public interface OnItemActionListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
