/*
 * Drops petals over a RelativeLayout: its size is captured on the first pre-draw, a PetalView of
 * that size is added, and 4 seconds later the petal thread is told to stop spawning. Once the
 * remaining petals have fallen out, the view is removed on the UI thread and the external
 * OnPetalThread listener is notified. mFlag is 1 while no petal view is active and 0 while one is;
 * a new drop during an active one replaces the view and restarts the timer. If fallLift runs
 * before measurement, a single delayed attempt is made 100 ms later with whatever size is known
 * then.
 */
package com.nd.android.flower.lift;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

public final class Lift {
    /**
     * Milliseconds a drop keeps spawning new petals before OverLiftRunnable switches spawning off.
     */
    private final static int SLEEP_TIME = 4000;
    /**
     * 1 means no petal view is active, 0 means one is; RemovePetalViewRunnable sets it back to 1.
     */
    private int mFlag = 1;
    private int mWidth, mHeight;
    private PetalInfo mLiftPetal;
    private PetalView.OnPetalThread mOnPetalThread;

    private RelativeLayout mRelativeLayout;
    private OverLiftRunnable mOverLiftRunnable;
    private RemovePetalViewRunnable mRemovePetalViewRunnable;
    private DelayFallLift mDelayFallLift;
    // 花瓣窗口.
    private PetalView mPetalView = null;
    /**
     * The size is captured once; later resizes of the container are not picked up.
     */
    private boolean hasMeasured = false;
    SurfaceView tempView = null;

    public Lift(Activity activity, RelativeLayout relativeLayout) {
        mRelativeLayout = relativeLayout;
        ViewTreeObserver vto = mRelativeLayout.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    mWidth = mRelativeLayout.getWidth();
                    mHeight = mRelativeLayout.getHeight();
                    hasMeasured = true;
                }
                // Returning true lets the frame draw; the listener stays registered but does
                // nothing after the first measurement.
                return true;
            }
        });
        // A zero-sized SurfaceView is added now and removed by the first getLift call.
        tempView = new SurfaceView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
        relativeLayout.addView(tempView, params);

        mOverLiftRunnable = new OverLiftRunnable();
        mRemovePetalViewRunnable = new RemovePetalViewRunnable();
        // DelayFallLift keeps the activity only weakly, so the delayed retry does not keep it
        // alive.
        mDelayFallLift = new DelayFallLift(activity);
    }

    public void setOnPetalThread(PetalView.OnPetalThread mOnPetalThread) {
        this.mOnPetalThread = mOnPetalThread;
    }

    public void fallLift(Context context, PetalInfo liftPetal) {
        if (liftPetal == null) {
            return;
        }
        mLiftPetal = liftPetal;
        // Both sizes still 0 means the pre-draw listener has not fired yet; removing any queued
        // retry first keeps repeated calls down to one pending attempt.
        if (mWidth == 0 && mHeight == 0) {
            mRelativeLayout.removeCallbacks(mDelayFallLift);
            mRelativeLayout.postDelayed(mDelayFallLift, 100);
        } else {
            getLift(context, liftPetal);
        }

    }

    /**
     * 降花
     *
     * @param context
     * @param liftPetal
     */
    public void getLift(Context context, PetalInfo liftPetal) {
        if (context == null || liftPetal == null) {
            return;
        }
        // The first branch drops the placeholder; the second cancels the pending stop and removal,
        // detaches the running view, whose surface teardown stops its threads, and starts a fresh
        // view with a new 4-second timer.
        if (mFlag == 1) {
            mFlag = 0;
            mRelativeLayout.removeView(tempView);
            mPetalView = new PetalView(context, mWidth, mHeight, liftPetal);
            mRelativeLayout.addView(mPetalView);
            mRelativeLayout.postDelayed(mOverLiftRunnable, SLEEP_TIME);
        } else {
            mRelativeLayout.removeCallbacks(mOverLiftRunnable);
            mRelativeLayout.removeCallbacks(mRemovePetalViewRunnable);
            mRelativeLayout.removeView(mPetalView);
            mFlag = 0;
            mPetalView = new PetalView(context, mWidth, mHeight, liftPetal);
            mRelativeLayout.addView(mPetalView);
            mRelativeLayout.postDelayed(mOverLiftRunnable, SLEEP_TIME);
        }
    }

    /**
     * 删除花瓣
     */
    private class RemovePetalViewRunnable implements Runnable {

        @Override
        public void run() {
            // Resetting mFlag makes the next getLift take the first branch again.
            if (mPetalView != null) {
                mRelativeLayout.removeView(mPetalView);
                mFlag = 1;
            }
        }
    }

    private class DelayFallLift implements Runnable {
        private WeakReference<Context> mWeakContext;

        public DelayFallLift(Context context) {
            mWeakContext = new WeakReference<>(context);
        }

        @Override
        public void run() {
            // If the context has been collected this yields null and getLift returns without doing
            // anything.
            getLift(mWeakContext.get(), mLiftPetal);
        }
    }

    private class OverLiftRunnable implements Runnable {
        @Override
        public void run() {
            // The thread field is nulled in PetalView.surfaceDestroyed, so nothing happens if the
            // surface is already gone.
            if (mPetalView.mPetalThread != null) {
                mPetalView.mPetalThread.setOnPetalThread(new PetalView.OnPetalThread() {
                    @Override
                    public void onThreadOver(PetalView.PetalThread thread) {
                        // This listener runs on the petal thread, so the view removal is posted to
                        // the layout's UI thread.
                        mRelativeLayout.post(mRemovePetalViewRunnable);
                        if (mOnPetalThread != null) {
                            mOnPetalThread.onThreadOver(thread);
                        }
                    }
                });
                // Spawning stops, and the thread exits once every petal still falling has passed
                // the bottom line.
                mPetalView.mPetalThread.setIsLife(false);
            }

        }
    }

    public void destroy() {
        try {
            // Only the stop runnable is cancelled here; the petal view itself is left to its
            // surface lifecycle.
            if (null != mRelativeLayout && null != mOverLiftRunnable) {
                mRelativeLayout.removeCallbacks(mOverLiftRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
