/*
 * Lays out the upload screen's album picker behind a fixed two-cell prefix. Adapter position 0 is
 * the view the caller supplies, position 1 is the inflated add-album tile, and position n from 2
 * on is album n-2. Album tiles are marked selected by comparing their list index with
 * selectedPosition. Their tap and long-press listener objects carry that same index.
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
 * The album choice of the upload screen, in a grid: the photo being uploaded (its title and
 * description) heads it, then an "add album" tile, then the albums; the chosen one is marked.
 * Item types: 0 the head, 1 the add tile, 3 an album.
 */
public class AlbumSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<Album> albums;
    private final View headView;
    /**
     * This is an index into albums, not an adapter position. Its default of 0 marks the first
     * album until the caller sets another, and the setter does not notify.
     */
    private int selectedPosition;
    AlbumSelectListener listener;

    public AlbumSelectAdapter(Context context, List<Album> albums, View headView) {
        this.context = context;
        this.albums = albums;
        this.headView = headView;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : position == 1 ? 1 : 3;
    }

    @Override
    public int getItemCount() {
        // The two fixed cells always come first, so an empty album list still shows the head and
        // the add tile.
        return albums.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // The caller's view is wrapped instead of inflated, and onBindViewHolder never touches
            // position 0, so the head shows whatever the caller put in it.
            return new RecyclerView.ViewHolder(headView) {
            };
        }
        if (viewType == 1) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.cloudalbum_item_add_album, parent, false)) {
            };
        }
        return AlbumTileHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int adapterPosition) {
        // The add tile's only job is its click listener.
        if (adapterPosition == 1) {
            holder.itemView.setOnClickListener(new AlbumSelectHeaderClickListener(this));
        } else if (adapterPosition > 1) {
            // Skips the two fixed cells; for example, adapter position 4 is album 2.
            int position = adapterPosition - 2;
            AlbumTileHolder tile = (AlbumTileHolder) holder;
            tile.bind(albums.get(position), false);
            // The selection is applied only at bind time, so a new choice shows only after the
            // caller notifies the adapter.
            tile.itemView.setSelected(position == selectedPosition);
            tile.itemView.setOnClickListener(new AlbumSelectItemClickListener(this, holder, position));
            tile.itemView.setOnLongClickListener(new AlbumSelectItemLongClickListener(this, holder, position));
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setAlbumSelectListener(AlbumSelectListener listener) {
        this.listener = listener;
    }

    public interface AlbumSelectListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onAddAlbumClick();
    }
}
