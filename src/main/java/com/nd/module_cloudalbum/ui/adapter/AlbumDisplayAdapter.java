/*
 * Builds the album home grid from a list the caller owns, plus an optional header cell. While
 * headerItem is set, adapter positions run one ahead of list indexes, and every album callback
 * receives the list index. A tap goes to the select callback in select mode, and otherwise to
 * three listener objects that are given this adapter. Long presses and the rename and delete
 * buttons have their own callbacks. The setters for the header, edit position and select mode do
 * not notify, so their changes show only on the next bind.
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
 * The album grid of the album home. An optional header row (create album, more) comes first; a
 * tap opens an album, a long press on an album of one's own puts it in edit position, where its
 * rename and delete buttons show. In select mode a tap selects the album instead.
 */
public class AlbumDisplayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ALBUM = 1;

    private final Context context;
    private final List<Album> albums;
    private Object headerItem;
    /**
     * -1 puts no album in edit position. The value is compared with the list index, not the
     * adapter position.
     */
    private int editPosition = -1;
    private boolean selecting;
    boolean selectable;
    OnAlbumClickListener firstListener;
    OnAlbumClickListener primaryListener;
    OnAlbumClickListener secondListener;
    OnHeaderClickListener headerListener;
    private OnMoreClickListener moreListener;
    private OnAlbumActionListener actionListener;
    private OnAlbumSelectListener selectListener;

    public AlbumDisplayAdapter(Context context, List<Album> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getItemViewType(int position) {
        // Only adapter position 0 is the header, and only while headerItem is non-null. The
        // object's value is never displayed.
        return headerItem != null && position == 0 ? TYPE_HEADER : TYPE_ALBUM;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. For example, 5 albums with a header give 6 cells, and an
        // empty list with a header gives 1.
        return (albums == null ? 0 : albums.size()) + (headerItem != null ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View header = LayoutInflater.from(context).inflate(R.layout.cloudalbum_item_album_header, parent, false);
            // The class is subclassed anonymously because RecyclerView.ViewHolder is abstract; the
            // header needs no fields of its own.
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return AlbumTileHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int adapterPosition) {
        if (holder.getItemViewType() == TYPE_HEADER) {
            // The header's create and more buttons get their listeners on each bind, so they stay
            // wired after recycling.
            holder.itemView.findViewById(R.id.tv_header_create).setOnClickListener(new AlbumDisplayHeaderClickListener(this));
            holder.itemView.findViewById(R.id.tv_header_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreListener != null) {
                        moreListener.onMoreClick();
                    }
                }
            });
            return;
        }
        // Turns the adapter position into a list index. With a header, adapter position 3 is album
        // 2; without one it is album 3.
        final int position = headerItem != null ? adapterPosition - 1 : adapterPosition;
        AlbumTileHolder tile = (AlbumTileHolder) holder;
        // Only the album whose index equals editPosition shows its rename and delete buttons.
        tile.bind(albums.get(position), position == editPosition);
        // In select mode the tile, cover and title share one select callback. selectListener is
        // called without a null check, so it must be set before selecting is turned on.
        if (selecting) {
            View.OnClickListener select = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectListener.onAlbumSelect(v, position);
                }
            };
            tile.itemView.setOnClickListener(select);
            tile.coverView.setOnClickListener(select);
            tile.titleView.setOnClickListener(select);
        } else {
            tile.itemView.setOnClickListener(new AlbumDisplayPrimaryClickListener(this, holder, position));
            tile.coverView.setOnClickListener(new AlbumDisplayFirstClickListener(this, holder, position));
            tile.titleView.setOnClickListener(new AlbumDisplaySecondClickListener(this, holder, position));
        }
        // The long press is wired the same way in both modes.
        tile.itemView.setOnLongClickListener(new AlbumDisplayLongClickListener(this, holder, position));
        // Rename and delete share one callback, so the receiver tells them apart by the view it is
        // passed.
        View.OnClickListener action = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onAlbumAction(v, position);
                }
            }
        };
        tile.renameView.setOnClickListener(action);
        tile.deleteView.setOnClickListener(action);
    }

    public Object getHeaderItem() {
        return headerItem;
    }

    public void setHeaderItem(Object headerItem) {
        this.headerItem = headerItem;
    }

    public int getEditPosition() {
        return editPosition;
    }

    /**
     * No notify happens here, so the caller must refresh the rows for the new edit position to
     * show.
     */
    public void setEditPosition(int editPosition) {
        this.editPosition = editPosition;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setSelecting(boolean selecting) {
        this.selecting = selecting;
    }

    /** Taps (on the tile, its cover or its title) and long presses. */
    public void setOnAlbumClickListener(OnAlbumClickListener listener) {
        firstListener = listener;
        primaryListener = listener;
        secondListener = listener;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        headerListener = listener;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        moreListener = listener;
    }

    public void setOnAlbumActionListener(OnAlbumActionListener listener) {
        actionListener = listener;
    }

    public void setOnAlbumSelectListener(OnAlbumSelectListener listener) {
        selectListener = listener;
    }

    public interface OnAlbumClickListener {
        void onItemClick(View itemView, int position);

        void onItemLongClick(View itemView, int position);
    }

    public interface OnAlbumActionListener {
        void onAlbumAction(View itemView, int position);
    }

    public interface OnAlbumSelectListener {
        void onAlbumSelect(View itemView, int position);
    }

    public interface OnMoreClickListener {
        void onMoreClick();
    }

    public interface OnHeaderClickListener {
        void onHeaderClick();
    }
}
