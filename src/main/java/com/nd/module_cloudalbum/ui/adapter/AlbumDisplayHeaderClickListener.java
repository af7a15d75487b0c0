/*
 * Calls the adapter's header listener when the header is clicked; while no listener is set, the
 * click does nothing.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.view.View;

class AlbumDisplayHeaderClickListener implements View.OnClickListener {

    final AlbumDisplayAdapter adapter;

    public AlbumDisplayHeaderClickListener(AlbumDisplayAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if(adapter.headerListener != null){
            adapter.headerListener.onHeaderClick();
        }
    }
}
