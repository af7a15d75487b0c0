// Stand-in for the ND common resource library (not served): style helpers.
package com.nd.sdp.android.common.res;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class StyleUtils {

    private StyleUtils() {
    }

    /** The activity behind a context that may be wrapped in theme wrappers, or null. */
    public static Activity contextThemeWrapperToActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
