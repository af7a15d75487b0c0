/*
 * Binds one unselected album tile per Album. Each tile gets a click listener that holds this
 * adapter, the album itself and its position.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nd.module_cloudalbum.sdk.bean.Album;

import java.util.List;

/** Albums of one owner; a tap opens the album's photo list. */
public class PortfoliosAdapter extends RecyclerView.Adapter<AlbumTileHolder> {

    final Context context;
    /**
     * Package-private, so classes in this package that hold the adapter can read the owner URI and
     * type.
     */
    final String ownerUri;
    final String ownerType;
    private final List<Album> albums;

    public PortfoliosAdapter(Context context, List<Album> albums, String ownerUri, String ownerType) {
        this.context = context;
        this.albums = albums;
        this.ownerUri = ownerUri;
        this.ownerType = ownerType;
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
        holder.bind(albums.get(position), false);
        // The listener receives the Album object itself as well as its position.
        holder.itemView.setOnClickListener(new PortfolioAlbumClickListener(this, albums.get(position), position));
    }
}
