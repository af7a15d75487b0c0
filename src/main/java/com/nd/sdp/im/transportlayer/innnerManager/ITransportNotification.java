/*
 * Callbacks through which the transport reports connection state, login, pushed messages and read
 * receipts upward. Many of them arrive on the transport's reader thread rather than the caller's
 * thread.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import com.nd.sdp.core.aidl.LoginDetailItem;

import org.json.JSONObject;

import java.util.List;

import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

/**
 * 传输层向上通知(NotificationCode 所列事件)
 */
public interface ITransportNotification {
    void onConnectionStatusChange(IMConnectionLayerStatus status);

    void onLoginSuccess(long serverTime);

    /**
     * 服务端推送的一条消息
     */
    void onOneMessageArrived(JSONObject message);

    /**
     * 会话的另一成员已读到 msgid
     */
    void onReceiptArrived(JSONObject receipt);

    void onQuerySelfLoginDetail(List<LoginDetailItem> items);
}
