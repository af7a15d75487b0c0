/*
 * Builds a Retrofit 1 client for an API interface at a given base URL. The request interceptor and
 * HTTP client come from the caller, responses are parsed by a Jackson converter, and failed calls
 * go through RetrofitErrorHandler.
 */
package com.nd.hy.ele.android.search.request;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.ele.android.search.request.common.JsonConverter;
import com.nd.hy.ele.android.search.request.common.RetrofitErrorHandler;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;

/**
 * 按服务地址生成 Retrofit 接口
 */
public class ClientApiGenerator {

    /**
     * Each call creates a fresh adapter and ObjectMapper. The mapper ignores unknown JSON fields,
     * so fields the server adds later do not break parsing.
     */
    public static <T> T buildApi(Class<T> api, String baseUrl, RequestInterceptor interceptor, Client client) {
        return new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .setRequestInterceptor(interceptor)
                .setClient(client)
                .setConverter(new JsonConverter(new ObjectMapper()
                        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)))
                .setErrorHandler(new RetrofitErrorHandler())
                .build()
                .create(api);
    }
}
