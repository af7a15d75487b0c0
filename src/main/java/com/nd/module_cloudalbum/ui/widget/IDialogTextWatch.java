/*
 * Hides an error tip once the input holds any text.
 */
package com.nd.module_cloudalbum.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * 输入框的提示: 一有输入就收起出错提示.
 */
public class IDialogTextWatch implements TextWatcher {

    private final TextView tipsView;

    public IDialogTextWatch(TextView tipsView) {
        this.tipsView = tipsView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the input does not bring the tip back; only a non-empty input acts, and a null
        // tips view is ignored.
        if (tipsView != null && s.length() > 0) {
            tipsView.setVisibility(View.GONE);
        }
    }
}
