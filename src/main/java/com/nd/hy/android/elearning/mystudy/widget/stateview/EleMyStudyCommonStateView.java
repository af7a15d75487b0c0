/*
 * A full-size centered text laid over list content. It shows a loading, empty or failed message,
 * and showContent hides it. Each show call sets the text and makes the view visible; the empty
 * message can be replaced beforehand.
 */
package com.nd.hy.android.elearning.mystudy.widget.stateview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.mystudy.R;

/**
 * 列表状态：加载中、空、加载失败时盖在内容上，显示内容时隐藏
 */
public class EleMyStudyCommonStateView extends FrameLayout {

    private final TextView mTip;
    private String mEmptyTip;

    public EleMyStudyCommonStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTip = new TextView(context);
        mTip.setGravity(Gravity.CENTER);
        addView(mTip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The default empty message, until setEmptyTip replaces it.
        mEmptyTip = context.getString(R.string.ele_mystudy_nodata);
    }

    /**
     * Takes effect at the next showEmpty; a null tip shows empty text.
     */
    public void setEmptyTip(String tip) {
        mEmptyTip = tip;
    }

    public CharSequence getTip() {
        // Returns the shown message while visible, and null once the view is gone or invisible, so
        // callers can tell whether a state message is up.
        return getVisibility() == VISIBLE ? mTip.getText() : null;
    }

    private void show(CharSequence tip) {
        mTip.setText(tip);
        setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        show(getContext().getString(R.string.ele_mystudy_loading));
    }

    public void showEmpty() {
        show(mEmptyTip);
    }

    public void showLoadFail() {
        show(getContext().getString(R.string.ele_mystudy_load_fail));
    }

    public void showContent() {
        setVisibility(View.GONE);
    }
}
