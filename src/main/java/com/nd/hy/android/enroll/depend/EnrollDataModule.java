/*
 * Builds the two Retrofit services for enroll, each on its own base URL from the platform, sharing
 * the given HTTP client and request interceptor. Responses are read with Jackson, and unknown JSON
 * fields are ignored. A failed call whose error body holds a message surfaces as a
 * RuntimeException carrying that message.
 */
package com.nd.hy.android.enroll.depend;

import android.content.Context;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.enroll.client.EnrollApi;
import com.nd.hy.android.enroll.client.EnrollGatewayApi;
import com.nd.hy.android.enroll.client.EnrollPlatform;

import java.util.Map;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Client;
import retrofit.converter.JacksonConverter;

/**
 * 报名服务的接口：接口地址与网关地址，请求带用户凭据；服务端错误交出其提示
 */
@Module
public class EnrollDataModule {

    private final Context mContext;
    private final EnrollPlatform mPlatform;
    private final Client mClient;
    private final RequestInterceptor mInterceptor;

    public EnrollDataModule(Context context, EnrollPlatform platform, Client client, RequestInterceptor interceptor) {
        // Keeps the application context, so the module holds no activity.
        mContext = context.getApplicationContext();
        mPlatform = platform;
        mClient = client;
        mInterceptor = interceptor;
    }

    private <T> T create(Class<T> api, String url) {
        return new RestAdapter.Builder()
                .setEndpoint(url)
                .setClient(mClient)
                .setRequestInterceptor(mInterceptor)
                .setConverter(new JacksonConverter(new ObjectMapper()
                        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)))
                .setErrorHandler(new ErrorHandler() {
                    @Override
                    public Throwable handleError(RetrofitError cause) {
                        try {
                            // An error body {"message":"Closed"} yields a RuntimeException with
                            // the text Closed and the RetrofitError as its cause. A missing body,
                            // or one that cannot be read as a map, throws here and is caught.
                            Object message = ((Map) cause.getBodyAs(Map.class)).get("message");
                            if (message != null) {
                                return new RuntimeException(String.valueOf(message), cause);
                            }
                        } catch (RuntimeException ignored) {
                            // no error body
                        }
                        // Without a message the original RetrofitError passes on unchanged, so
                        // network and conversion failures keep their kind.
                        return cause;
                    }
                })
                .build()
                .create(api);
    }

    @Provides
    @Singleton
    public EnrollApi provideEnrollApi() {
        return create(EnrollApi.class, mPlatform.getAPiUrl());
    }

    @Provides
    @Singleton
    public EnrollGatewayApi provideEnrollGatewayApi() {
        return create(EnrollGatewayApi.class, mPlatform.getGatewayUrl());
    }
}
