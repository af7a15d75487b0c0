/*
 * Command names for the peer-to-peer call messages; each value equals its constant's name and
 * serves both as the message cmd field and as the parse key in the factory.
 */
package com.nd.android.video.call.sdk.state.bean;

/**
 * <p>Title: 点对点消息类型</p>
 */
public class TelecomMsgType {

    public static final String TELE_P2P_CALL_REQ = "TELE_P2P_CALL_REQ";//主叫呼叫请求

    public static final String TELE_P2P_CALL_RSP = "TELE_P2P_CALL_RSP";//被叫接听响应

    public static final String TELE_P2P_CALL_ACCEPT_NTF = "TELE_P2P_CALL_ACCEPT_NTF";//被叫呼叫接受通知

    public static final String TELE_P2P_CALL_SUCCESS_NTF = "TELE_P2P_CALL_SUCCESS_NTF";//主叫端呼叫成功通知

    public static final String TELE_P2P_CALL_DISC_NTF = "TELE_P2P_CALL_DISC_NTF";//挂断通知


}
