/*
 * Builds the Retrofit ClientApi proxy and keeps it in a static field. init must run before
 * getClientApi, which returns null otherwise; calling init again replaces the proxy. Requests go
 * to the host URL read from EleActConfig. Response bodies are mapped by a Jackson mapper that
 * ignores unknown fields. A failure becomes an ErrorEntry when the server body carries an error
 * code, and otherwise stays the original RetrofitError.
 */
package com.nd.sdp.ele.act.service.init;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.ele.act.config.EleActConfig;
import com.nd.sdp.ele.act.service.protocol.ClientApi;
import com.nd.sdp.ele.act.service.protocol.ErrorEntry;

import retrofit.Endpoint;
import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.converter.JacksonConverter;

/**
 * 创建服务接口；服务地址在每次请求时从 EleActConfig 读取
 */
public class ClientApiManager {

    private static ClientApi sClientApi;

    public static void init() {
        // This mapper is separate from JsonUtil's mapper, so its lenient setting covers every
        // response of this API.
        ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        sClientApi = new RestAdapter.Builder()
                .setEndpoint(new Endpoint() {
                    @Override
                    public String getUrl() {
                        // The host is read again for each request, so a changed host takes effect
                        // without calling init again.
                        return EleActConfig.getInstance().getHostUrl();
                    }

                    @Override
                    public String getName() {
                        return "erecommend";
                    }
                })
                .setConverter(new JacksonConverter(mapper))
                .setErrorHandler(new ErrorHandler() {
                    @Override
                    public Throwable handleError(RetrofitError cause) {
                        // 服务端给出错误码时交出 ErrorEntry，否则保留原错误
                        try {
                            // getBodyAs can throw when there is no response body or it cannot be
                            // parsed. Such a throw falls through to returning the original error.
                            ErrorEntry entry = (ErrorEntry) cause.getBodyAs(ErrorEntry.class);
                            // A body that parses but has no code, for example one with only a
                            // message, keeps the RetrofitError. The caller then still gets the
                            // HTTP response details.
                            if (entry != null && entry.getCode() != null) {
                                return entry;
                            }
                        } catch (RuntimeException ignored) {
                            // no error body
                        }
                        return cause;
                    }
                })
                .build()
                .create(ClientApi.class);
    }

    public static ClientApi getClientApi() {
        return sClientApi;
    }
}
