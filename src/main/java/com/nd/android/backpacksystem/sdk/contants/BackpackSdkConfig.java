package com.nd.android.backpacksystem.sdk.contants;

/**
 * The backpack server that the SDK calls, set by the components from their backpack_url property.
 */
public final class BackpackSdkConfig {

    public enum Environment {
        PRODUCT, PRE_PRODUCT, DEBUG, DEV, AWS
    }

    private static volatile String sEnvironmentUrl;

    private BackpackSdkConfig() {
    }

    public static void setEnvironment(String url) {
        sEnvironmentUrl = url;
    }

    /** The server of an environment; the address given is that environment's. */
    public static void setEnvironment(Environment environment, String url) {
        setEnvironment(url);
    }

    public static String getEnvironmentUrl() {
        return sEnvironmentUrl;
    }
}
