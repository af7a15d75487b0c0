/*
 * A two-tab header switch whose tabs take equal widths. Each tab is a TextView whose selected
 * state marks the checked side. A tap selects that tab and then notifies the listener, while
 * switching selects a side silently; the constructor uses switching to start on the left.
 */
package com.nd.android.backpacksystem.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two tabs side by side in the header; tapping one checks it and tells the listener.
 */
public class SwitchView extends LinearLayout {

    public enum Side {
        /**
         * value() gives 0 for LEFT and 1 for RIGHT.
         */
        LEFT(0), RIGHT(1);

        private final int mValue;

        Side(int value) {
            mValue = value;
        }

        /** The page that the side stands for. */
        public int value() {
            return mValue;
        }
    }

    public interface OnSwitchListener {
        void onCheck(SwitchView sv, Side side);
    }

    private final TextView mLeft;
    private final TextView mRight;
    /**
     * Null until setOnSwitchListener is called; taps still switch tabs without one.
     */
    private OnSwitchListener mListener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLeft = addTab(context, Side.LEFT);
        mRight = addTab(context, Side.RIGHT);
        // Starts with the left tab checked, with no notification, since no listener can be set
        // yet.
        switching(Side.LEFT);
    }

    private TextView addTab(Context context, final Side side) {
        TextView tab = new TextView(context);
        tab.setGravity(Gravity.CENTER);
        tab.setBackgroundResource(com.nd.android.backpacksystem.R.drawable.bp_switch_tab);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab is selected before the listener runs, so the listener already sees the
                // new state.
                switching(side);
                if (mListener != null) {
                    mListener.onCheck(SwitchView.this, side);
                }
            }
        });
        // Zero width with weight 1 gives the two tabs equal shares of the width.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return tab;
    }

    public void setLeftTabText(CharSequence text) {
        mLeft.setText(text);
    }

    public void setRightTabText(CharSequence text) {
        mRight.setText(text);
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        mListener = listener;
    }

    /** Checks a side without telling the listener. */
    public void switching(Side side) {
        // Exactly one tab ends up selected.
        mLeft.setSelected(side == Side.LEFT);
        mRight.setSelected(side == Side.RIGHT);
    }
}
