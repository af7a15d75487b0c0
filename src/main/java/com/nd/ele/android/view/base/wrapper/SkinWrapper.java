package com.nd.ele.android.view.base.wrapper;

/**
 * The skin of one page: the theme it recorded, which the page must then apply itself.
 */
public class SkinWrapper {

    public static final SkinWrapper NONE = new SkinWrapper(0);

    private final int mThemeId;

    public SkinWrapper(int themeId) {
        mThemeId = themeId;
    }

    public boolean mustFixed() {
        return mThemeId != 0;
    }

    public void destroy() {
    }
}
