// Stand-in for the ND e-learning search-tag library: keeps the platform it was set up with; the tag
// service is found at the app setting "search_tag_host" (app/config.json).
package com.nd.hy.android.search.tag.config;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;

public final class EleSearchTagPlatformHelper {

    private static EleSearchTagPlatform sPlatform;

    private EleSearchTagPlatformHelper() {
    }

    public static void onInit(Context context, EleSearchTagPlatform platform) {
        sPlatform = platform;
    }

    public static void afterInit() {
    }

    public static void onDestroy() {
        sPlatform = null;
    }

    /** The tag service's address. */
    public static String getHost() {
        return AppFactory.instance().getEnvironment("search_tag_host");
    }
}
