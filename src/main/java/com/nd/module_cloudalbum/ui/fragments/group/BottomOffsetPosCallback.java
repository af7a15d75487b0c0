/*
 * Places a highlight guide tip flush with the right edge and 90 dp higher than the given bottom
 * margin, converting the dp value to pixels with the activity of the owning task's fragment.
 */
package com.nd.module_cloudalbum.ui.fragments.group;

import android.graphics.RectF;

import com.nd.module_cloudalbum.ui.util.DensityUtil;
import com.nd.module_cloudalbum.ui.widget.HighLight.HighLight;

class BottomOffsetPosCallback implements HighLight.OnPosCallback {
    final ScrollToHeaderTask owner;

    BottomOffsetPosCallback(ScrollToHeaderTask owner1) {
        owner = owner1;
    }

    @Override
    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        int bottomOffset = DensityUtil.dip2px(owner.fragment.getActivity(), 90.0F);
        marginInfo.rightMargin = 0;
        marginInfo.bottomMargin = bottomMargin -bottomOffset;
    }
}
