/*
 * Shows a highlight guide over one album cell of the main fragment's list and resets the refresh
 * indicator offset. It picks the child at index 1, or 2 when the adapter has a header item, and
 * adds two highlight layouts on it, positioned by the normal and tips callbacks. Tapping the tips
 * layout runs GuideClickListener, which removes the guide again.
 */
package com.nd.module_cloudalbum.ui.fragments;

import android.view.View;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.widget.HighLight.HighLight;

class GuideRunnable implements Runnable{
    final CloudalbumMainFragment mainFragment;

    GuideRunnable(CloudalbumMainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }
    @Override
    public void run() {
        // Child index 1, or 2 when the adapter has a header item.
        int position = mainFragment.albumAdapter.getHeaderItem() == null ? 1 : 2;
        // Only children currently laid out count; if there are too few, no guide is shown but the
        // offset below is still set.
        View view = position < mainFragment.albumRecyclerView.getChildCount()
                ? mainFragment.albumRecyclerView.getLayoutManager().getChildAt(position)
                : null;
        if (view != null) {
            if (mainFragment.getActivity() == null) {
                return;
            }
            mainFragment.highLight = new HighLight(mainFragment.getActivity());
            mainFragment.highLight.addHighLight(view,
                    R.layout.cloudalbum_layout_guide_normal_album,
                    new NormalGuidePosCallback(this),
                    null);

            mainFragment.highLight.addHighLight(view,
                    R.layout.cloudalbum_layout_guide_tips,
                    new TipsGuidePosCallback(this),
                    new GuideClickListener(this));

            // The guide is built regardless but shown only while the fragment is attached.
            if (mainFragment.isAdded()) {
                mainFragment.highLight.show();
            }
        }
        // getResources needs an attached fragment, so a detached one falls back to a raw 60-pixel
        // offset.
        if (mainFragment.isAdded()) {
            mainFragment.refreshLayout.setProgressViewOffset(true, 0, mainFragment.getResources().getDimensionPixelSize
                    (R.dimen.cloudalbum_srlayout_offset));
        } else {
            mainFragment.refreshLayout.setProgressViewOffset(true, 0, 60);
        }
    }
}
