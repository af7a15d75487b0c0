/*
 * Builds text from a string resource formatted with arguments and colours all of it with one
 * foreground colour resource.
 */
package com.nd.sdp.android.learning.card.util;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 文字样式工具
 */
public class TextStyleUtils {

    /**
     * 按格式串生成整段着色的文字
     */
    public static CharSequence getColorfulText(Context context, @StringRes int textRes, @ColorRes int colorRes,
                                               Object... args) {
        SpannableString text = new SpannableString(context.getString(textRes, args));
        // The span runs from 0 to the full length, so every character is coloured, including the
        // text inserted from args.
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
