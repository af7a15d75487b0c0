/*
 * Builds a Retrofit client for an interface from a base URL, a request interceptor and an HTTP
 * client.
 */
package com.nd.hy.android.elearning.mystudy.request;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.JacksonConverter;

/**
 * 按服务地址生成 Retrofit 接口
 */
public class ClientApiGenerator {

    /**
     * Each call creates a new RestAdapter and a new ObjectMapper. The mapper ignores unknown
     * response fields, so extra fields from the server do not break parsing.
     */
    public static <T> T buildApi(Class<T> api, String baseUrl, RequestInterceptor interceptor, Client client) {
        return new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .setRequestInterceptor(interceptor)
                .setClient(client)
                .setConverter(new JacksonConverter(new ObjectMapper()
                        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)))
                .build()
                .create(api);
    }
}
