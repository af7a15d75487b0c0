package com.nd.ele.android.view;

import android.content.Context;

/**
 * Shared settings of the e-learning pages.
 */
public enum EleCommonsManager {
    INSTANCE;

    /**
     * Whether a skin engine themes the pages. This app ships none, so a page's theme applies
     * directly.
     */
    public boolean isHasSkin(Context context) {
        return false;
    }
}
