package com.nd.ele.android.coin.certificate.main.helper;

import com.nd.ele.android.coin.certificate.main.config.CoinCertificateConfig;
import com.nd.ele.android.coin.certificate.main.provider.UseCoinCertificateCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The callbacks that want the result of using a certificate, by object type; without one the
 * result goes out only as the app events.
 */
public final class CoinCertificateCallbackHelper {

    private static final Map<String, UseCoinCertificateCallback> CALLBACKS = new ConcurrentHashMap<>();

    private CoinCertificateCallbackHelper() {
    }

    public static void setUseCoinCertificateCallback(String objectType, UseCoinCertificateCallback callback) {
        CALLBACKS.put(objectType, callback);
    }

    public static UseCoinCertificateCallback getUseCoinCertificateCallback(CoinCertificateConfig config) {
        return config.getObjectType() == null ? null : CALLBACKS.get(config.getObjectType());
    }
}
