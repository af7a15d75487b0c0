/*
 * Answers a web client certificate request by proceeding with a key and chain, ignoring, or
 * cancelling it. It exposes the requester's host, port, key types and principals.
 */
package com.nd.org.apache.cordova;

import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * 客户端证书认证请求：答复（提供证书、忽略、取消）及请求方信息
 */
public interface ICordovaClientCertRequest {

    void cancel();

    String getHost();

    String[] getKeyTypes();

    int getPort();

    Principal[] getPrincipals();

    void ignore();

    void proceed(PrivateKey privateKey, X509Certificate[] chain);
}
