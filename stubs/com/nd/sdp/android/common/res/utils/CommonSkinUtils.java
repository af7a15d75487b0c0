// Stand-in for the ND common resource library com.nd.sdp.android.common.res: skin lookups, answered from the app's own resources (one skin).
package com.nd.sdp.android.common.res.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public final class CommonSkinUtils {

    private CommonSkinUtils() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static float getDimension(Context context, int resId) {
        return context.getResources().getDimension(resId);
    }

    public static TypedArray obtainTypedArray(Context context, int resId) {
        return context.getResources().obtainTypedArray(resId);
    }

    public static int[] getIntArray(Context context, int resId) {
        return context.getResources().getIntArray(resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }
}
