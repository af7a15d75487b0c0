/*
 * Tells the select adapter's listener that the add-album header was clicked; nothing happens while
 * no listener is set.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.view.View;

class AlbumSelectHeaderClickListener implements View.OnClickListener {

    final AlbumSelectAdapter adapter;

    public AlbumSelectHeaderClickListener(AlbumSelectAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onAddAlbumClick();
        }
    }
}
