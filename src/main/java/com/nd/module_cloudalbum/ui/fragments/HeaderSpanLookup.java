/*
 * Makes grid position 0 take two spans and every other position one, so in a two-span grid the
 * first item fills a whole row.
 */
package com.nd.module_cloudalbum.ui.fragments;

import android.support.v7.widget.GridLayoutManager;

class HeaderSpanLookup extends GridLayoutManager.SpanSizeLookup{
    final CloudalbumMainFragment mainFragment;

    HeaderSpanLookup(CloudalbumMainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }
    @Override
    public int getSpanSize(int position) {
        return (position == 0) ? 2 : 1;
    }
}
