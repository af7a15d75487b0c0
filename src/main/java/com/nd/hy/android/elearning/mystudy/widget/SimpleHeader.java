/*
 * A horizontal header bar built in code, with a back text on the left and a centered title that
 * fills the rest.
 */
package com.nd.hy.android.elearning.mystudy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.mystudy.R;

/**
 * 简单头部：左侧返回，中间标题
 */
public class SimpleHeader extends LinearLayout {

    private final TextView mLeft;
    private final TextView mCenter;

    public SimpleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeft = new TextView(context);
        mLeft.setText(R.string.ele_mystudy_back);
        // Padding is in raw pixels, not dp.
        mLeft.setPadding(24, 24, 24, 24);
        mCenter = new TextView(context);
        mCenter.setGravity(Gravity.CENTER);
        addView(mLeft);
        // Width 0 with weight 1 gives the title all the space left after the back text, so it
        // centers in that space rather than in the whole bar.
        addView(mCenter, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** 左侧按钮；text 为 null 时用“返回” */
    public void bindLeftView(CharSequence text, View.OnClickListener listener) {
        // A null text keeps the current label, which is the default back string at first. The
        // listener is set either way, and a null listener removes the tap handler.
        if (text != null) {
            mLeft.setText(text);
        }
        mLeft.setOnClickListener(listener);
    }

    public void setCenterText(int resId) {
        mCenter.setText(resId);
    }
}
