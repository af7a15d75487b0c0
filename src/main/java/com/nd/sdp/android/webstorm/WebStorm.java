package com.nd.sdp.android.webstorm;

public class WebStorm {

    private static WebStormConfig mWebStormConfig;

    public static void init(WebStormConfig webStormConfig) {
        mWebStormConfig = webStormConfig;
    }

    static WebStormConfig config() {
        return mWebStormConfig;
    }

}
