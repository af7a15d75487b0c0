// Stand-in for the ND common resource library com.nd.sdp.android.common.res: the app-wide font size, a level from small to
// extra extra large kept in the app's preferences, and the text style of each level (styles FontStyle_<level> of the app).
package com.nd.sdp.android.common.res;

import android.content.Context;

import com.nd.smartcan.frame.util.AppContextUtils;

public final class FontPref {

    private static final String PREFS = "common_res_font";
    private static final String KEY_LEVEL = "font_style_level";
    private static final String[] STYLES = {"FontStyle_Small", "FontStyle_Normal", "FontStyle_Large", "FontStyle_XLarge",
            "FontStyle_XXLarge"};
    private static final int DEFAULT_LEVEL = 1;

    private FontPref() {
    }

    public static int getFontStyleLevel() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_LEVEL, DEFAULT_LEVEL);
    }

    public static void setFontStyleLevel(int level) {
        context().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_LEVEL, level).apply();
    }

    public static int getMinFontStyleLevel() {
        return 0;
    }

    public static int getMaxFontStyleLevel() {
        return STYLES.length - 1;
    }

    /** The style resource of the current level. */
    public static int getFontStyle() {
        Context context = context();
        return context.getResources().getIdentifier(STYLES[getFontStyleLevel()], "style", context.getPackageName());
    }

    private static Context context() {
        return AppContextUtils.getContext();
    }
}
