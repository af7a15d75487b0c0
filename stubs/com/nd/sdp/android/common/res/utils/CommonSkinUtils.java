// Stand-in for the ND common resource library com.nd.sdp.android.common.res: skin lookups, answered from the app's own resources (one skin).
package com.nd.sdp.android.common.res.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public final class CommonSkinUtils {

    private CommonSkinUtils() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
