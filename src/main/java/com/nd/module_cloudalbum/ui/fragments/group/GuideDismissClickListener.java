/*
 * Closes the highlight guide when it is clicked: it clears the fragment's second-guide flag,
 * removes firstHighLight, and resets the adapter selection to -1 before redrawing.
 */
package com.nd.module_cloudalbum.ui.fragments.group;

import com.nd.module_cloudalbum.ui.widget.HighLight.HighLight;

class GuideDismissClickListener implements HighLight.OnViewClickLintener {
    final ScrollToHeaderTask owner;
    GuideDismissClickListener(ScrollToHeaderTask owner1) {
        owner = owner1;
    }

    @Override
    public void click() {
        owner.fragment.setSecondGuideShown(false);
        owner.fragment.firstHighLight.remove();
        owner.fragment.adapter.setSelectedPosition(-1);
        owner.fragment.adapter.notifyDataSetChanged();
    }
}
