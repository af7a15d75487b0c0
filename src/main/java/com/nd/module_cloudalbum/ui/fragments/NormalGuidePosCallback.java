/*
 * Positions the normal-album guide layout for HighLight, ignoring the given right margin and the
 * highlighted rectangle.
 */
package com.nd.module_cloudalbum.ui.fragments;

import android.graphics.RectF;

import com.nd.module_cloudalbum.ui.util.DensityUtil;
import com.nd.module_cloudalbum.ui.widget.HighLight.HighLight;

class NormalGuidePosCallback implements HighLight.OnPosCallback{
    final GuideRunnable guide;

    NormalGuidePosCallback(GuideRunnable guide) {
        this.guide = guide;
    }

    @Override
    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        // The right margin becomes 0 and the bottom margin is the supplied one less 90 dp
        // converted to pixels for the current activity.
        int offset = DensityUtil.dip2px(guide.mainFragment.getActivity(), 90.0F);
        marginInfo.rightMargin = 0;
        marginInfo.bottomMargin = bottomMargin - offset;
    }
}
