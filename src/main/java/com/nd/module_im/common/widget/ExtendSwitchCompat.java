/*
 * A SwitchCompat for settings items that adds no behavior of its own.
 */
package com.nd.module_im.common.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * 设置项的开关
 */
public class ExtendSwitchCompat extends SwitchCompat {

    /**
     * The two constructors cover creation in code and inflation from XML layouts.
     */
    public ExtendSwitchCompat(Context context) {
        super(context);
    }

    public ExtendSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
