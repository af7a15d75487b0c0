package com.nd.android.video.call.sdk.state.bean;

/**
 * <p>Title: 被叫接听通知</p>
 * <p>Description: 点对点被叫应答后[本方为被叫]通知主叫方,称之为呼叫接听通知</p>
 *
 */
public class TeleP2PCallAcceptNtf extends TeleP2PBaseMsg {
    /**
     * Outgoing notices get the factory's selfCallId: the cached user number, or the uid if none is
     * cached.
     */
    String callid;//本地ID

    /**
     * 获取本地ID
     * @return 本地ID
     */
    public String getCallid() {
        return callid;
    }

    /**
     * 设置本地ID
     * @param callid 本地ID
     */
    public void setCallid(String callid) {
        this.callid = callid;
    }
}
