/*
 * Plays frame animations on one ImageView. Frames are added first, each with its own duration,
 * then start puts the frame drawable on the view and runs it.
 */
package com.nd.module_im.im.widget;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

/**
 * 在一个 ImageView 上逐帧播放的动画
 */
public class FasterAnimationsContainer {
    private final ImageView mImageView;
    private final AnimationDrawable mFrames = new AnimationDrawable();

    public FasterAnimationsContainer(ImageView imageView) {
        mImageView = imageView;
    }

    public void addFrame(int resId, int duration) {
        // The duration is in milliseconds, and frames play in the order they are added.
        mFrames.addFrame(ContextCompat.getDrawable(mImageView.getContext(), resId), duration);
    }

    public void start() {
        // The drawable is set again on each start, in case something else replaced the image since
        // the last run.
        mImageView.setImageDrawable(mFrames);
        mFrames.start();
    }

    public void stop() {
        mFrames.stop();
    }

    public boolean isRunning() {
        return mFrames.isRunning();
    }
}
