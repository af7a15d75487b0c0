/*
 * Observer of invites this side sent. onResult gets -1 when no answer arrived in time.
 */
package com.nd.android.conf.sdk.comm;

/**
 * 邀请的进展：已发出、对方已收到、对方的答复
 */
public interface ICnfInviteResultListener {

    void onSendInvite(String uid);

    void onRcvInvite(String uid);

    void onResult(String uid, int code, String errMsg);
}
