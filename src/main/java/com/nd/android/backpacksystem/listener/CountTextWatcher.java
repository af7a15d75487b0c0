/*
 * Clamps the number typed into an EditText to a range by rewriting the text after each change; the
 * watcher registers itself in its constructor, so callers must not add it again.
 */
package com.nd.android.backpacksystem.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a count field within min..max: a larger number becomes max, a smaller one min; an empty
 * field stays empty.
 */
public class CountTextWatcher implements TextWatcher {

    private final int mMin;
    private final int mMax;
    private final EditText mEditText;

    public CountTextWatcher(int min, int max, EditText editText) {
        mMin = min;
        mMax = max;
        mEditText = editText;
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            return;
        }
        long value;
        try {
            value = Long.parseLong(s.toString());
        } catch (NumberFormatException e) {
            // Unparsable text, such as a lone minus sign or a number beyond the long range, is
            // treated as too large and becomes max.
            value = mMax;
        }
        String bounded = value > mMax ? String.valueOf(mMax) : value < mMin ? String.valueOf(mMin) : null;
        if (bounded != null) {
            // setText calls this watcher again, but the rewritten value is in range, so the second
            // pass changes nothing. With 1..99, "150" becomes "99" and "0" becomes "1", with the
            // cursor at the end.
            mEditText.setText(bounded);
            mEditText.setSelection(bounded.length());
        }
    }
}
