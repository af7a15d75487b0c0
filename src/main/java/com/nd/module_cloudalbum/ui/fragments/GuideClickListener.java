/*
 * Ends the highlight guide when its tip is tapped: turns the guide off, removes the highlight,
 * clears the adapter's edit position with -1 and redraws the album list.
 */
package com.nd.module_cloudalbum.ui.fragments;

import com.nd.module_cloudalbum.ui.widget.HighLight.HighLight;

class GuideClickListener implements HighLight.OnViewClickLintener{
    final GuideRunnable guide;

    GuideClickListener(GuideRunnable guide) {
        this.guide = guide;
    }
    @Override
    public void click() {
        guide.mainFragment.setGuideEnabled(false);
        guide.mainFragment.highLight.remove();
        guide.mainFragment.albumAdapter.setEditPosition(-1);
        guide.mainFragment.albumAdapter.notifyDataSetChanged();
    }
}
