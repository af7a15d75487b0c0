// Stand-in for Chris Banes' Android-PullToRefresh (com.handmark.pulltorefresh.library, not served): a view that refreshes when it is dragged down at its start or up at its end, showing a label while pulled.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library, which slides a loading header or footer in with the drag, this stub only
 * shows or hides one text label above the view, for pulls from either end.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public enum State {
        RESET, PULL_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    /** One listener for a refresh from either end. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** How far, in pixels, a drag must go to refresh. */
    private static final float PULL_DISTANCE = 100;

    private final T mRefreshableView;
    private final TextView mIndicator;
    private Mode mMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private Mode mPullDirection;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnPullEventListener<T> mOnPullEventListener;
    private CharSequence mStartLabel = "";
    private CharSequence mEndLabel = "";
    private float mDownY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mIndicator = new TextView(context);
        mIndicator.setVisibility(GONE);
        addView(mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        mOnPullEventListener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) {
                    mStartLabel = pullLabel;
                }
                if (includeEnd) {
                    mEndLabel = pullLabel;
                }
            }
        };
    }

    public boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    public void onRefreshComplete() {
        setState(State.RESET);
    }

    private boolean allows(Mode direction) {
        return mMode == Mode.BOTH || mMode == direction;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !isRefreshing()) {
            float dy = event.getY() - mDownY;
            if (dy > 0 && allows(Mode.PULL_FROM_START) && isReadyForPullStart()) {
                mPullDirection = Mode.PULL_FROM_START;
                return true;
            }
            if (dy < 0 && allows(Mode.PULL_FROM_END) && isReadyForPullEnd()) {
                mPullDirection = Mode.PULL_FROM_END;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPullDirection == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mState == State.RESET) {
            mIndicator.setText(mPullDirection == Mode.PULL_FROM_START ? mStartLabel : mEndLabel);
            setState(State.PULL_TO_REFRESH);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            Mode direction = mPullDirection;
            mPullDirection = null;
            // The drag is measured from the touch-down point against a fixed 100 px and needs
            // ACTION_UP, whereas the library refreshes on a release past the size of its loading
            // layout.
            if (Math.abs(event.getY() - mDownY) >= PULL_DISTANCE && event.getActionMasked() == MotionEvent.ACTION_UP) {
                setState(State.REFRESHING);
                if (mOnRefreshListener2 != null) {
                    if (direction == Mode.PULL_FROM_START) {
                        mOnRefreshListener2.onPullDownToRefresh(this);
                    } else {
                        mOnRefreshListener2.onPullUpToRefresh(this);
                    }
                } else if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh(this);
                }
            } else {
                setState(State.RESET);
            }
        }
        return true;
    }

    private void setState(State state) {
        mState = state;
        mIndicator.setVisibility(state == State.RESET ? GONE : VISIBLE);
        if (mOnPullEventListener != null) {
            // After a release mPullDirection is already null, so REFRESHING and RESET reach the
            // listener with a null direction, while the library passes the current mode.
            mOnPullEventListener.onPullEvent(this, state, mPullDirection);
        }
    }
}
