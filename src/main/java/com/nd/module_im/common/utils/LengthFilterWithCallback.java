package com.nd.module_im.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class LengthFilterWithCallback extends InputFilter.LengthFilter {

    private final int mMax;

    public LengthFilterWithCallback(int max, LengthBeyond lengthBeyond) {
        super(max);
        mMax = max;
        mLengthBeyond = lengthBeyond;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The dest without the replaced range plus the source range is counted. For example, with max 10 and 9
        // characters present, typing 2 fires the callback.
        int destLen = (dest == null) ? 0 : dest.length() - (dend - dstart);
        int sourceLen = (source == null) ? 0 : end - start;
        if (destLen + sourceLen > mMax) {
            if (mLengthBeyond != null) {
                mLengthBeyond.onLengthBeyond();
            }
        }

        // The parent LengthFilter still truncates the input, whether or not the callback ran.
        return super.filter(source, start, end, dest, dstart, dend);
    }

    public static interface LengthBeyond {

        void onLengthBeyond();
    }

    private LengthBeyond mLengthBeyond;
}
