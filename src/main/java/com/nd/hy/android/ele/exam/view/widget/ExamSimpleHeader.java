/*
 * A three-slot title bar that inflates its own layout into itself. The left and right slots each
 * take an icon, text and click listener through one shared bind helper, while the centre slot
 * takes text only. bindBackAction is a preset for the left slot that finishes the given activity.
 */
package com.nd.hy.android.ele.exam.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.ele.exam.R;

/**
 * A page's title bar: a left action (back), a centred title and an optional right action.
 */
public class ExamSimpleHeader extends RelativeLayout {

    private final TextView mTvLeft;
    private final TextView mTvCenter;
    private final TextView mTvRight;

    /**
     * Only the XML constructor exists, so the header is created from layouts. Its three TextViews
     * are looked up once and kept.
     */
    public ExamSimpleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated views become direct children of this header.
        LayoutInflater.from(context).inflate(R.layout.hyee_view_simple_header, this, true);
        mTvLeft = (TextView) findViewById(R.id.tv_header_left);
        mTvCenter = (TextView) findViewById(R.id.tv_header_center);
        mTvRight = (TextView) findViewById(R.id.tv_header_right);
    }

    /** The left action closes the page. */
    public void bindBackAction(final Activity activity) {
        // Null text leaves the back slot showing only its icon.
        bindLeftView(R.drawable.hyee_ic_header_back, null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void bindLeftView(int iconRes, String text, OnClickListener listener) {
        bind(mTvLeft, iconRes, text, listener);
    }

    public void bindRightView(int iconRes, String text, OnClickListener listener) {
        bind(mTvRight, iconRes, text, listener);
    }

    public void setCenterText(CharSequence text) {
        mTvCenter.setText(text);
    }

    public void setCenterText(int textRes) {
        mTvCenter.setText(textRes);
    }

    private static void bind(TextView view, int iconRes, String text, OnClickListener listener) {
        // Each bind makes the slot visible, so a slot that starts hidden appears once bound.
        view.setVisibility(VISIBLE);
        // The icon is drawn to the left of the text. An iconRes of 0 draws no icon.
        view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        view.setText(text);
        view.setOnClickListener(listener);
    }
}
