/*
 * Floating action button behavior that records the screen height in pixels when it is constructed.
 * Apart from that, it inherits all of its behavior from FloatingActionButton.Behavior.
 */
package com.nd.android.sdp.netdisk.ui.widget;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    private boolean mIsAnimatingOut = false;

    private final int mScreenHeight;

    /**
     * CoordinatorLayout creates behaviors named in layout XML through this two-argument
     * constructor.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {

        mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }



}
