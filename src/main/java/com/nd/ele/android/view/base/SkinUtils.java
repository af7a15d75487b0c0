package com.nd.ele.android.view.base;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;

import com.nd.ele.android.view.EleCommonsManager;
import com.nd.ele.android.view.base.wrapper.SkinWrapper;

/**
 * Builds the skin of a page.
 */
final class SkinUtils {

    private SkinUtils() {
    }

    /**
     * No skin without a skin engine; with one, the theme that setTheme recorded is kept for the
     * page to apply itself.
     */
    @NonNull
    static SkinWrapper create(Activity activity, AppCompatDelegate delegate, int themeId) {
        if (!EleCommonsManager.INSTANCE.isHasSkin(activity) || themeId == 0) {
            return SkinWrapper.NONE;
        }
        return new SkinWrapper(themeId);
    }
}
