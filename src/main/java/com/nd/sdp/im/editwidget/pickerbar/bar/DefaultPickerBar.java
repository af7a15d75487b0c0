/*
 * Horizontal bar of picker buttons. It keeps the pickers in order and forwards every screen result
 * to all of them.
 */
package com.nd.sdp.im.editwidget.pickerbar.bar;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nd.sdp.im.editwidget.pickerbar.picker.BasePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of picker buttons; hands each screen result to the pickers.
 */
public class DefaultPickerBar extends LinearLayout {
    private final List<BasePicker> mPickers = new ArrayList<>();

    public DefaultPickerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addPicker(BasePicker picker) {
        mPickers.add(picker);
        // Width 0 with weight 1 gives each button an equal share of the row.
        addView(picker.getView(), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every picker sees every result, and each picker ignores request codes that are not its
        // own.
        for (BasePicker picker : mPickers) {
            picker.onActivityResult(requestCode, resultCode, data);
        }
    }
}
