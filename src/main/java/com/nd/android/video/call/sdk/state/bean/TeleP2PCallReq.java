package com.nd.android.video.call.sdk.state.bean;

/**
 * <p>Title: 呼叫请求</p>
 * <p>Description: 点对点呼叫请求</p>
 *
 */
public class TeleP2PCallReq extends TeleP2PBaseMsg {
    int type;//呼叫类型
    String callid;//主叫端的本地id
    String name;//主叫昵称
    /**
     * call and name have no getters; they are set only by createCallReq or by Gson.
     */
    String call;//被叫uid

    /**
     * 获取呼叫类型
     * @return 呼叫类型
     */
    public int getType() {
        return type;
    }

    /**
     * 获取主叫端的本地id
     * @return 主叫端的本地id
     */
    public String getCallid() {
        return callid;
    }
}
