/*
 * Positions a highlight guide tip at a fixed place, ignoring the given margins and rectangle: left
 * and right margins of 0 and a bottom margin of 2, with other margin fields untouched.
 */
package com.nd.module_cloudalbum.ui.fragments.group;

import android.graphics.RectF;

import com.nd.module_cloudalbum.ui.widget.HighLight.HighLight;

class ZeroMarginPosCallback implements HighLight.OnPosCallback {
    final ScrollToHeaderTask owner;
    ZeroMarginPosCallback(ScrollToHeaderTask owner1) {
        owner = owner1;
    }

    @Override
    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        marginInfo.rightMargin = 0;
        marginInfo.bottomMargin = 2;
        marginInfo.leftMargin = 0;
    }
}
