package com.nd.ele.android.coin.certificate.data.service;

import com.nd.ele.android.coin.certificate.data.model.body.UseCoinCertificateBody;

import retrofit.http.Body;
import retrofit.http.PUT;
import retrofit.http.Path;
import rx.Observable;

/**
 * The coin certificate service's REST interface.
 */
public interface CoinCertificateApi {

    /** Uses (redeems) a certificate for an object; the service refuses one that is not paid. */
    @PUT("/v1/coin_certificates/{certificate_id}/use")
    Observable<String> useCoinCertificateStatus(@Path("certificate_id") String coinCertificateId, @Body UseCoinCertificateBody body);
}
