/*
 * Positions the guide tips layout for HighLight with fixed margins: 0 on the left and right and 2
 * at the bottom, ignoring the margins and highlighted rectangle it is given.
 */
package com.nd.module_cloudalbum.ui.fragments;

import android.graphics.RectF;

import com.nd.module_cloudalbum.ui.widget.HighLight.HighLight;

class TipsGuidePosCallback implements HighLight.OnPosCallback{
    final GuideRunnable guide;

    TipsGuidePosCallback(GuideRunnable guide) {
        this.guide = guide;
    }

    @Override
    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        marginInfo.rightMargin = 0;
        marginInfo.bottomMargin = 2;
        marginInfo.leftMargin = 0;
    }
}
