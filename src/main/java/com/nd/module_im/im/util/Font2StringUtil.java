/*
 * Maps a font size level to its display name, with levels 0 to 4 indexing the five size strings
 * from smallest to largest.
 */
package com.nd.module_im.im.util;

import android.content.res.Resources;

import com.nd.module_im.R;

/**
 * 字号档位的名称
 */
public final class Font2StringUtil {

    private static final int[] NAMES = {R.string.im_chat_font_small, R.string.im_chat_font_normal, R.string.im_chat_font_large,
            R.string.im_chat_font_xlarge, R.string.im_chat_font_xxlarge};

    private Font2StringUtil() {
    }

    public static String fontToString(Resources resources, int level) {
        // A level below 0 or above 4 throws ArrayIndexOutOfBoundsException, so callers must keep
        // to that range.
        return resources.getString(NAMES[level]);
    }
}
