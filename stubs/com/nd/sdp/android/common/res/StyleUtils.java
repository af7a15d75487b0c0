// Stand-in for the ND common resource library com.nd.sdp.android.common.res: theme helpers.
package com.nd.sdp.android.common.res;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

public final class StyleUtils {

    private StyleUtils() {
    }

    /** The activity a context is or wraps, null when it wraps none. */
    public static Activity contextThemeWrapperToActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** An inflater of views in the activity under the given theme (the app's theme with that style on top). */
    public static LayoutInflater getThemeInflater(Activity activity, int themeRes) {
        return LayoutInflater.from(new ContextThemeWrapper(activity, themeRes));
    }

    /** An inflater for views themed with themeRes over any context. */
    public static LayoutInflater getThemeInflater(Context context, int themeRes) {
        return LayoutInflater.from(new ContextThemeWrapper(context, themeRes));
    }
}
