/*
 * Builds the Retrofit client for the coin certificate service. Each call to getRemoteDataSource
 * makes a new adapter on the component's host. It converts with Jackson through the shared object
 * mapper and adds the user id header to every request.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.base;

import com.nd.ele.android.coin.certificate.CoinCertificateComponent;
import com.nd.ele.android.coin.certificate.data.service.CoinCertificateApi;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.JacksonConverter;

/**
 * A presenter of the coin certificate pages, with the certificate service as the signed-in user.
 */
public class BasePresenterInstance {

    protected CoinCertificateApi getRemoteDataSource() {
        return new RestAdapter.Builder()
                .setEndpoint(CoinCertificateComponent.getHost())
                .setConverter(new JacksonConverter(ObjectMapperUtils.getMapperInstance()))
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // Retrofit runs the interceptor for each request, so the id is read at
                        // send time and follows a change of signed-in user.
                        request.addHeader("X-User-Id", UCManagerUtil.getUserId());
                    }
                })
                .build()
                .create(CoinCertificateApi.class);
    }
}
