// Stand-in for the lottery SDK (com.nd.android.lottery.sdk, outside code): the lottery server that the lottery component's lottery_url names.
package com.nd.android.lottery.sdk.common;

public final class LotterySdkConfig {

    public enum Environment {
        PRODUCT, PRE_PRODUCT, DEBUG, DEV, AWS
    }

    private static volatile String sEnvironmentUrl;

    private LotterySdkConfig() {
    }

    public static void setEnvironment(String url) {
        sEnvironmentUrl = url;
    }

    public static void setEnvironment(Environment environment, String url) {
        setEnvironment(url);
    }

    public static String getEnvironmentUrl() {
        return sEnvironmentUrl;
    }
}
