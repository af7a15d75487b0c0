// Stand-in for the ND platform library com.nd.android.smartcan.network: one request for NetworkClientOkImpl (url, method, headers).
package com.nd.android.smartcan.network;

import java.util.LinkedHashMap;
import java.util.Map;

public class NetworkRequest {

    /** method(int) 的取值：0 GET，1 POST */
    static final String[] METHODS = {"GET", "POST"};

    final String mUrl;
    int mMethod;
    final Map<String, String> mHeaders = new LinkedHashMap<String, String>();

    private NetworkRequest(String url) {
        mUrl = url;
    }

    public static NetworkRequest url(String url) {
        return new NetworkRequest(url);
    }

    public NetworkRequest method(int method) {
        mMethod = method;
        return this;
    }

    public NetworkRequest addHeader(String name, String value) {
        mHeaders.put(name, value);
        return this;
    }
}
