/*
 * Recognises a two-finger pinch from raw touch events and reports it through the hooks subclasses
 * implement. When the second finger goes down, the finger distance is stored as the base; each
 * later move with two fingers reports the current distance over that base, and lifting or
 * cancelling clears it. The stored distance is the only state, and it is shared across calls, so
 * every event of a gesture must pass through the same instance.
 */
package com.nd.module_im.im.util;

import android.view.MotionEvent;

/**
 * 双指缩放的识别: 第二指按下时开始, 移动时给出相对开始时两指距离的比例, 抬起时结束
 */
public abstract class MotionEventManager {

    private float mStartDistance;

    /**
     * 交给它每个触摸事件; 返回事件是否已被消费
     */
    public boolean onTouched(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    // A third finger coming down doesn't reset the base, because the count must be
                    // exactly two.
                    mStartDistance = distance(event);
                    return onDoubleTouchTown();
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // A zero base, either unset or from two fingers at one point, skips the division.
                // For example, a base of 200 px and a current distance of 300 px give a scale of
                // 1.5.
                if (event.getPointerCount() == 2 && mStartDistance > 0) {
                    return onZoom(distance(event) / mStartDistance, event.getX());
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so that a later single-finger move can't be read as a zoom against the
                // old base.
                mStartDistance = 0;
                return onUp(event.getX(), event.getY());
            default:
                return false;
        }
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** 缩放中: scale 为两指距离与开始时之比 */
    protected abstract boolean onZoom(float scale, float touchX);

    /** 两指按下, 缩放开始 */
    protected abstract boolean onDoubleTouchTown();

    /** 手指抬起 */
    protected boolean onUp(float touchX, float touchY) {
        return false;
    }
}
