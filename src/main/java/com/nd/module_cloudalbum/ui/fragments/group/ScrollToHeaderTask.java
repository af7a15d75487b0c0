package com.nd.module_cloudalbum.ui.fragments.group;

import android.view.View;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.widget.HighLight.HighLight;

/**
 * Runs once the list has moved to its head: lights the selected album with the album guide and
 * the tips, and puts the refresh spinner back where it was.
 */
class ScrollToHeaderTask implements Runnable {
    final CloudalbumGroupMainAlbumFragment fragment;

    ScrollToHeaderTask(CloudalbumGroupMainAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null || !fragment.isAdded()) {
            return;
        }
        fragment.recyclerView.scrollToPosition(0);
        int position = fragment.adapter.getHeaderView() == null ? 1 : 2;
        View view = position < fragment.recyclerView.getChildCount() ? fragment.recyclerView.getLayoutManager().getChildAt(position) : null;
        if (view != null) {
            fragment.firstHighLight = new HighLight(fragment.getActivity());
            fragment.firstHighLight.addHighLight(view, R.layout.cloudalbum_layout_guide_normal_album, new BottomOffsetPosCallback(this), null);
            fragment.firstHighLight.addHighLight(view, R.layout.cloudalbum_layout_guide_tips, new ZeroMarginPosCallback(this), new GuideDismissClickListener(this));
            fragment.firstHighLight.show();
        }
        fragment.swipeRefreshLayout.setProgressViewOffset(true, 0, fragment.getResources().getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));
    }
}
