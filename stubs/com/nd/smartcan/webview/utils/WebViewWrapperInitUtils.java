// Stand-in for the ND platform library com.nd.smartcan.webview: start-up of the WebView wrapper; here it only records the application context.
package com.nd.smartcan.webview.utils;

import android.content.Context;
import android.util.Log;

public final class WebViewWrapperInitUtils {

    private static Context sContext;

    private WebViewWrapperInitUtils() {
    }

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
        Log.i("WebViewWrapperInitUtils", "init " + sContext);
    }
}
