package com.nd.sdp.im.editwidget.pickerbar.bar;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nd.sdp.im.editwidget.pickerbar.picker.IPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of picker buttons; hands each screen result to the pickers.
 */
public class DefaultPickerBar extends LinearLayout {
    private final List<IPicker> mPickers = new ArrayList<>();

    public DefaultPickerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addPicker(IPicker picker) {
        mPickers.add(picker);
        addView(picker.getView(), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IPicker picker : mPickers) {
            picker.onActivityResult(requestCode, resultCode, data);
        }
    }
}
