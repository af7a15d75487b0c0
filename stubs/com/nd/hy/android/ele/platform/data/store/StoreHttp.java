// Stand-in for the ND e-learning platform library com.nd.hy.android.ele.platform: reads a JSON answer of the
// resource gateway.
package com.nd.hy.android.ele.platform.data.store;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import rx.Observable;

final class StoreHttp {

    private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private StoreHttp() {
    }

    static <T> Observable<T> get(String path, Class<T> type) {
        return get(path, MAPPER.getTypeFactory().constructType(type));
    }

    static <T> Observable<T> get(final String path, final JavaType type) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws IOException {
                HttpURLConnection connection = (HttpURLConnection) new URL(VideoQueryStore.getBaseUrl() + path).openConnection();
                try {
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode() + " for " + path);
                    }
                    InputStream in = connection.getInputStream();
                    return MAPPER.readValue(in, type);
                } finally {
                    connection.disconnect();
                }
            }
        });
    }
}
