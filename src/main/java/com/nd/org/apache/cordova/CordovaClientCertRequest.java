/*
 * Adapts the platform WebView client-certificate request to the ICordovaClientCertRequest
 * interface. It holds one ClientCertRequest and forwards every call to it unchanged, so callers
 * can answer with a key and chain, ignore, or cancel without depending on the WebView type
 * directly.
 */
package com.nd.org.apache.cordova;

import android.webkit.ClientCertRequest;

import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * 客户端Cert认证代理类
 *
 */
public class CordovaClientCertRequest implements ICordovaClientCertRequest {
	/**
	 * Set once in the constructor, and every method dereferences it, so a null request makes each
	 * call throw a NullPointerException.
	 */
	private final ClientCertRequest request;

	public CordovaClientCertRequest(ClientCertRequest request) {
		this.request = request;
	}

	@Override
	public void cancel() {
		this.request.cancel();

	}

	@Override
	public String getHost() {
		return this.request.getHost();
	}

	@Override
	public String[] getKeyTypes() {
		return this.request.getKeyTypes();
	}

	@Override
	public int getPort() {
		return this.request.getPort();
	}

	@Override
	public Principal[] getPrincipals() {
		return this.request.getPrincipals();
	}

	@Override
	public void ignore() {
		this.request.ignore();
	}

	@Override
	public void proceed(PrivateKey privateKey, X509Certificate[] chain) {
		this.request.proceed(privateKey, chain);
	}

}
