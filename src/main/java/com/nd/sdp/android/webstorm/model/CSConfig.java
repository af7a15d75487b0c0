/*
 * Pairs a service URL with a service name; the constructor takes the URL first.
 */
package com.nd.sdp.android.webstorm.model;

public class CSConfig {
    public String url;

    public String serviceName;

    public CSConfig(String url, String serviceName) {
        this.serviceName = serviceName;
        this.url = url;
    }
}
