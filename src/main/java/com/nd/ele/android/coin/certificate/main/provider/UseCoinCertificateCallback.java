package com.nd.ele.android.coin.certificate.main.provider;

import com.nd.ele.android.coin.certificate.main.config.CoinCertificateConfig;

/**
 * Told whether a certificate was used for an object.
 */
public interface UseCoinCertificateCallback {

    void onSuccess(CoinCertificateConfig config);

    void onError(Throwable throwable);
}
