/*
 * Immutable pair of a trigger phrase and the drawable resource that falls when a text contains it.
 */
package com.nd.module_im.im.widget.lift;

/**
 * 一种飘落效果: 触发它的词与飘落的图
 */
public class PetalInfo {
    private final String mTrigger;
    private final int mDrawableRes;

    public PetalInfo(String trigger, int drawableRes) {
        mTrigger = trigger;
        mDrawableRes = drawableRes;
    }

    public String getTrigger() {
        return mTrigger;
    }

    public int getDrawableRes() {
        return mDrawableRes;
    }
}
