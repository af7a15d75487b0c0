/*
 * CompoundButton subclass that adds no state or behavior of its own. Its constructors chain to the
 * base class, so it can be inflated from XML and keeps the usual checked state.
 */
package com.nd.android.sdp.netdisk.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class OperationBarSwitchMode extends CompoundButton {


    public OperationBarSwitchMode(Context context) {
        this(context, null);
    }

    public OperationBarSwitchMode(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OperationBarSwitchMode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public OperationBarSwitchMode(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
