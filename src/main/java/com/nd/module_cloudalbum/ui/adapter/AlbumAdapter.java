/*
 * Backs a RecyclerView of album tiles from a list the caller owns. Each bind fills the tile
 * through AlbumTileHolder.bind and attaches four listener objects. Each of those objects captures
 * this adapter, the holder and the position at bind time. AlbumRowClickListener reads the listener
 * field only when a tap arrives.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_cloudalbum.sdk.bean.Album;

import java.util.List;

/** A plain album grid: a tap or a long press on a tile goes to the listener. */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumTileHolder> {

    /**
     * Held by reference, not copied, so the caller's edits show only after the caller notifies the
     * adapter.
     */
    private final List<Album> albums;
    OnItemClickListener listener;

    public AlbumAdapter(List<Album> albums, OnItemClickListener listener) {
        this.albums = albums;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public AlbumTileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AlbumTileHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(AlbumTileHolder holder, int position) {
        // Passing false keeps the rename and delete buttons hidden, since this grid has no edit
        // state.
        holder.bind(albums.get(position), false);
        // New listeners are made on every bind, so each one carries the position of the row it was
        // last bound to.
        holder.itemView.setOnClickListener(new AlbumRowClickListener(this, holder, position));
        holder.coverView.setOnClickListener(new AlbumClickListener(this, holder, position));
        holder.titleView.setOnClickListener(new AlbumItemClickListener(this, holder, position));
        holder.itemView.setOnLongClickListener(new AlbumItemLongClickListener(this, holder, position));
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
