// Stand-in for the ND IM common library com.nd.android.sdp.im.common.lib: its small helpers.
package com.nd.android.sdp.im.common.lib;

import android.content.Context;

public final class Utils {

    private Utils() {
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
