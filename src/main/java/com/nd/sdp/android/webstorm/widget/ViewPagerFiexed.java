/*
 * ViewPager subclass that wraps both touch entry points in a catch for IllegalArgumentException
 * and reports the affected event as not handled instead of letting it propagate.
 */
package com.nd.sdp.android.webstorm.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放大的图片在多指手势中会让 ViewPager 抛出 IllegalArgumentException(pointerIndex out of range), 这里吞掉
 */
public class ViewPagerFiexed extends ViewPager {

    public ViewPagerFiexed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the pager does not intercept, so the event goes on to the
            // child view.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The failing event is reported as not consumed instead of crashing the app.
            return false;
        }
    }
}
