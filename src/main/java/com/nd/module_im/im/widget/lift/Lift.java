/*
 * Plays a burst of falling images over a container. fallLift adds twelve image views at random
 * horizontal positions, moves each down by the container's height over three seconds after a
 * random start delay, and removes each one when its animation ends. mFalling tracks the views
 * still on screen, so destroy can stop and remove them early.
 */
package com.nd.module_im.im.widget.lift;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 聊天内容上的飘落效果: 一阵图案从顶端落到底端后消失
 */
public class Lift {

    private static final int COUNT = 12;
    private static final long DURATION = 3000;

    private final Activity mActivity;
    private final RelativeLayout mContainer;
    /**
     * Views added but not yet removed; remove() takes a view out of the container and this list
     * together.
     */
    private final List<ImageView> mFalling = new ArrayList<>();
    private final Random mRandom = new Random();

    public Lift(Activity activity, RelativeLayout container) {
        mActivity = activity;
        mContainer = container;
    }

    public void fallLift(PetalInfo petalInfo) {
        // Clamped to at least 1 because Random.nextInt needs a positive bound, and the container
        // measures 0 before layout.
        int width = Math.max(1, mContainer.getWidth());
        int height = Math.max(1, mContainer.getHeight());
        for (int i = 0; i < COUNT; i++) {
            final ImageView petal = new ImageView(mActivity);
            petal.setImageResource(petalInfo.getDrawableRes());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = mRandom.nextInt(width);
            mContainer.addView(petal, params);
            mFalling.add(petal);
            TranslateAnimation fall = new TranslateAnimation(0, 0, 0, height);
            fall.setDuration(DURATION);
            // The start delay ranges from 0 to 1499 ms, so the images fall staggered rather than
            // as one line.
            fall.setStartOffset(mRandom.nextInt((int) DURATION / 2));
            fall.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removal is posted, so the view is not detached from its parent while the
                    // animation callback is still running.
                    petal.post(new Runnable() {
                        @Override
                        public void run() {
                            remove(petal);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            petal.startAnimation(fall);
        }
    }

    private void remove(ImageView petal) {
        mContainer.removeView(petal);
        mFalling.remove(petal);
    }

    /**
     * 停下并移除还在飘落的图案
     */
    public void destroy() {
        // Loops over a copy because remove() deletes entries from mFalling during the loop.
        for (ImageView petal : new ArrayList<>(mFalling)) {
            petal.clearAnimation();
            remove(petal);
        }
    }
}
