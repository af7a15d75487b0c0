package com.nd.android.flower.listener;

/**
 * Told of each flower send: its status (-1 failed), the receiver and the message.
 */
public interface OnFlowerSendStatusListener {

    void onResult(int statusCode, long beneUid, String msg);
}
