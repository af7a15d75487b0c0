/*
 * Receives one ConfHttpResponse per ConferenceManager request: status, message and result.
 */
package com.nd.android.syncdoc.sdk.confe;

/**
 * 会议http请求的结果回调，在UI线程调用
 */
public interface ConfHttpListener {

    void onResponse(ConfHttpResponse response);
}
