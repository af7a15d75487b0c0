/*
 * Opens CloudalbumlPhotoListActivity for one album when its entry is clicked. The adapter's owner
 * uri and owner type, the album and its position travel as intent extras.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.activity.CloudalbumlPhotoListActivity;

/**
 * 作品集合集点击事件
 */
class PortfolioAlbumClickListener implements View.OnClickListener {

    final PortfoliosAdapter adapter;
    final Album album;
    final int position;

    PortfolioAlbumClickListener(PortfoliosAdapter adapter, Album album, int position) {
        this.adapter = adapter;
        this.album = album;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(adapter.context, CloudalbumlPhotoListActivity.class);
        intent.putExtra("cloudalbum_key_owner_uri", adapter.ownerUri);
        intent.putExtra("cloudalbum_key_owner_type", adapter.ownerType);
        // The putExtra overload chosen here requires Album to be Parcelable or Serializable.
        intent.putExtra("album", album);
        // The position is the one captured when this listener was created, not read at click time.
        intent.putExtra("album_position", position);
        // Uses the adapter's context to start the activity, so that context must still be valid
        // when the click arrives.
        adapter.context.startActivity(intent);
    }
}
