/*
 * Process-wide holder for one WebStormConfig; config() returns null until init is called.
 */
package com.nd.sdp.android.webstorm;

public class WebStorm {

    private static WebStormConfig mWebStormConfig;

    public static void init(WebStormConfig webStormConfig) {
        mWebStormConfig = webStormConfig;
    }

    public static WebStormConfig config() {
        return mWebStormConfig;
    }

}
