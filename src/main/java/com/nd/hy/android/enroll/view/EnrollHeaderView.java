/*
 * Builds the page header in code: a padded back label and a title that fills the remaining width,
 * both centred vertically. Callers attach the back click handler and set the title by resource id.
 */
package com.nd.hy.android.enroll.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.enroll.R;

/**
 * 报名页面头部：返回与标题
 */
public class EnrollHeaderView extends LinearLayout {

    private final TextView mBack;
    private final TextView mTitle;

    public EnrollHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mBack = new TextView(context);
        mBack.setText(R.string.e_enroll_back);
        // These values are raw pixels, not dp, so the padding's physical size depends on screen
        // density.
        mBack.setPadding(24, 24, 24, 24);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        addView(mBack);
        // Width 0 with weight 1 makes the title take all the space left after the back label.
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setBackOnClickListener(View.OnClickListener listener) {
        mBack.setOnClickListener(listener);
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }
}
