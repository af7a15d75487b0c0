/*
 * Holds the views of one album tile, inflated from the shared album-tile layout, and fills them
 * from an Album. The album grids create their tiles through create. bind is the one place that
 * sets the title, count and cover and decides whether the edit buttons show. The views stay public
 * so adapters can attach listeners or fill the tile by hand.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.util.ImageDisplayUtils;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;

/**
 * One album tile of the album grids: cover, title, photo count and, for the album being edited,
 * its rename and delete buttons.
 */
public class AlbumTileHolder extends RecyclerView.ViewHolder {

    public final ImageView coverView;
    public final TextView titleView;
    public final TextView countView;
    public final View actionsView;
    public final View renameView;
    public final View deleteView;

    public AlbumTileHolder(View itemView) {
        super(itemView);
        coverView = (ImageView) itemView.findViewById(R.id.iv_album_cover);
        titleView = (TextView) itemView.findViewById(R.id.tv_album_title);
        countView = (TextView) itemView.findViewById(R.id.tv_album_count);
        actionsView = itemView.findViewById(R.id.ll_album_actions);
        renameView = itemView.findViewById(R.id.tv_album_rename);
        deleteView = itemView.findViewById(R.id.tv_album_delete);
    }

    public static AlbumTileHolder create(ViewGroup parent) {
        // attachToRoot is false, so RecyclerView attaches the view itself while the parent's
        // layout params still apply.
        return new AlbumTileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cloudalbum_item_album, parent, false));
    }

    public void bind(Album album, boolean editing) {
        NetworkUtils.setText(titleView, album.getTitle());
        // A count of zero or less leaves the text blank rather than showing 0.
        countView.setText(album.getPhotosNum() > 0 ? String.valueOf(album.getPhotosNum()) : "");
        // A null image or an empty src falls back to the default cover, so a recycled tile gets a
        // cover on every bind.
        String src = album.getImage() == null ? null : album.getImage().getSrc();
        if (TextUtils.isEmpty(src)) {
            coverView.setImageResource(R.drawable.cloudalbum_pilot_icon_cover_default);
        } else {
            // Requests the small-size variant of the source URL for the grid.
            ImageDisplayUtils.displayGridImage(coverView, NetworkUtils.getSizedUrl(src, NetworkUtils.SIZE_SMALL));
        }
        // GONE rather than INVISIBLE, so tiles that are not being edited take no room for the
        // buttons.
        actionsView.setVisibility(editing ? View.VISIBLE : View.GONE);
    }
}
