/*
 * Builds the one Retrofit ClientApi shared by every manager subclass, and rebuilds it when the
 * configured base URL changes. getApi reads the base URL on each call and, under a class-wide
 * lock, compares it with the URL the cached client was built for. Each request gets an X-User-Id
 * header read at send time, so a change of signed-in user needs no rebuild.
 */
package com.nd.hy.android.ele.exam.data.service.manager;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.ele.exam.data.common.BasicErrorHandler;
import com.nd.hy.android.ele.exam.data.config.ExamDataConfig;
import com.nd.hy.android.ele.exam.data.service.api.ClientApi;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.JacksonConverter;

/**
 * Reaches the exam service at the configured address, as the signed-in user.
 */
public abstract class BaseManager {

    /**
     * Shared across all subclasses, and written and read only inside the lock in getApi.
     */
    private static ClientApi sApi;
    private static String sBaseUrl;

    protected ClientApi getApi() {
        String baseUrl = ExamDataConfig.getInstance().getBaseUrl();
        synchronized (BaseManager.class) {
            // The client is built on first use and again whenever the URL differs from the one the
            // cached client used; otherwise the same instance is returned.
            if (sApi == null || !baseUrl.equals(sBaseUrl)) {
                sBaseUrl = baseUrl;
                sApi = new RestAdapter.Builder()
                        .setEndpoint(baseUrl)
                        .setConverter(new JacksonConverter(ObjectMapperUtils.getMapperInstance()))
                        .setErrorHandler(new BasicErrorHandler())
                        .setRequestInterceptor(new RequestInterceptor() {
                            @Override
                            public void intercept(RequestFacade request) {
                                // Runs for every request, so the header follows whichever user is
                                // signed in at that moment.
                                request.addHeader("X-User-Id", UCManagerUtil.getUserId());
                            }
                        })
                        .build()
                        .create(ClientApi.class);
            }
            return sApi;
        }
    }
}
