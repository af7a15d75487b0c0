/*
 * Draws a filled circle that grows from a point until it covers the view, then fills the whole
 * rectangle. startFromLocation turns a screen point into view coordinates, switches to the fill
 * state and animates the radius. onDraw picks the circle or the rectangle from the current state,
 * and changeState notifies the listener only when the state actually changes. setToFinishedFrame
 * jumps straight to the full fill without animating.
 */
package com.nd.android.sdp.netdisk.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 从一点展开成整页的圆形背景；展开结束后通知页面显示内容
 */
public class RevealBackgroundView extends View {

    public static final int STATE_NOT_STARTED = 0;
    public static final int STATE_FILL_STARTED = 1;
    public static final int STATE_FINISHED = 2;

    /**
     * Animation length in milliseconds, passed to setDuration.
     */
    private static final int FILL_TIME = 400;

    public interface OnStateChangeListener {
        void onStateChange(int state);
    }

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only changeState writes this field, so the listener hears each transition once.
     */
    private int mState = STATE_NOT_STARTED;
    private int mStartX;
    private int mStartY;
    private int mRadius;
    private OnStateChangeListener mOnStateChangeListener;

    public RevealBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The fill is opaque white until setFillPaintColor changes it.
        mFillPaint.setColor(0xFFFFFFFF);
    }

    public void setFillPaintColor(int color) {
        mFillPaint.setColor(color);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListener = listener;
    }

    /**
     * 从屏幕坐标location处开始展开
     */
    public void startFromLocation(int[] location) {
        int[] mine = new int[2];
        getLocationOnScreen(mine);
        // Subtracting the view's own screen position gives view coordinates; for example, location
        // (300, 500) on a view at (0, 100) starts the circle at (300, 400).
        mStartX = location[0] - mine[0];
        mStartY = location[1] - mine[1];
        changeState(STATE_FILL_STARTED);
        // The end radius, width plus height, is at least the diagonal, so the circle reaches every
        // corner from any start point inside the view; a view not yet laid out has zero size and
        // animates to 0.
        ValueAnimator animator = ValueAnimator.ofInt(0, getWidth() + getHeight()).setDuration(FILL_TIME);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRadius = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                changeState(STATE_FINISHED);
            }
        });
        animator.start();
    }

    public void setToFinishedFrame() {
        changeState(STATE_FINISHED);
    }

    private void changeState(int state) {
        // Calling again with the same state does nothing, so the listener is not notified twice.
        if (mState != state) {
            mState = state;
            invalidate();
            if (mOnStateChangeListener != null) {
                mOnStateChangeListener.onStateChange(state);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In STATE_NOT_STARTED this method draws nothing.
        if (mState == STATE_FINISHED) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), mFillPaint);
        } else if (mState == STATE_FILL_STARTED) {
            canvas.drawCircle(mStartX, mStartY, mRadius, mFillPaint);
        }
    }
}
