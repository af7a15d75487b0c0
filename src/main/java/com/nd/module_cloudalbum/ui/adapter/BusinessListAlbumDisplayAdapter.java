/*
 * Shows one catalog's albums as album tiles and stores each album's photo count as a tag on its
 * tile. The click listener reads that tag and passes it to itemClickListener along with the row
 * and its bind-time position.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_cloudalbum.sdk.bean.Album;

import java.util.List;

/**
 * The albums of one company catalog; a tap opens the album with its photo count.
 */
public class BusinessListAlbumDisplayAdapter extends RecyclerView.Adapter<BusinessListAlbumDisplayAdapter.AlbumListViewHolder> {

    private final List<Album> albums;
    ItemClickListener itemClickListener;

    public BusinessListAlbumDisplayAdapter(List<Album> albums, ItemClickListener listener) {
        this.albums = albums;
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public AlbumListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create is used only to inflate the view, which is then wrapped in the subclass holder.
        // The temporary holder is dropped.
        return new AlbumListViewHolder(AlbumTileHolder.create(parent).itemView);
    }

    @Override
    public void onBindViewHolder(AlbumListViewHolder holder, int position) {
        Album album = albums.get(position);
        holder.bind(album, false);
        // When the tile is tapped, the click listener casts this tag to Long.
        holder.contentView.setTag(album.getPhotosNum());
        // The same holder fills both the album-holder and plain-holder parameters.
        holder.itemView.setOnClickListener(new BusinessListAlbumItemClickListener(this, holder, holder, position));
    }

    public static class AlbumListViewHolder extends AlbumTileHolder {
        final View contentView;

        public AlbumListViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, long selfPortraitNum);
    }
}
