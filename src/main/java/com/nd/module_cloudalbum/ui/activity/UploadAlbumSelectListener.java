/*
 * Handles taps in the upload activity's album list. The add entry opens the add-album dialog and
 * long clicks are ignored. A tap on an album item shows its name in the album name view and marks
 * it as the adapter's selected position.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.view.View;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.adapter.AlbumSelectAdapter;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;

/**
 * RecyclerView listener used to handle album selection of upload photo activity.
 */
class UploadAlbumSelectListener implements AlbumSelectAdapter.AlbumSelectListener {
    final CloudalbumUploadPhotoActivity activity;

    UploadAlbumSelectListener(CloudalbumUploadPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onAddAlbumClick() {
        activity.showAddAlbumDialog();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The view type is looked up at position + 2, while the album is taken from albums at
        // position. For a tap at 0, adapter item 2's type decides whether anything happens, and
        // albums[0] supplies the name.
        int type = activity.albumAdapter.getItemViewType(position + 2);
        if (type == 3) {
            // Albums of category 1 show the default-album string instead of their own title.
            if (((Album) activity.albums.get(position)).getCategory() == 1) {
                NetworkUtils.setText(activity.albumNameView,activity.getString(R.string.cloudalbum_default_album));
            } else {
                NetworkUtils.setText(activity.albumNameView,((Album) activity.albums.get(position)).getTitle());
            }
            activity.albumAdapter.setSelectedPosition(position);
            activity.albumAdapter.notifyDataSetChanged();
        } else {
            return;
        }
    }
}
