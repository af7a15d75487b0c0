package com.nd.android.video.call.sdk.state.bean;

/**
 * <p>Title: 点对点基本消息类型</p>
 * <p>Description:点对点消息的基类 </p>
 *
 */
public class TeleP2PBaseMsg {

    /**
     * Fields are package-private with no setters; they are filled by Gson in createMsg or directly
     * by TelecomMsgFactory.
     */
    String cmd;//消息类型
    TeleUser from;//发送方的用户信息
    TeleUser to;//接收方的用户信息
    String sessionid;//会话id
    /**
     * For outgoing messages this comes from TelecomMsgFactory.getSeqNo().
     */
    long seqno;//消息编号

    /**
     * 获取消息类型
     * @return cmd
     */
    public String getCmd() {
        return cmd;
    }

    /**
     * 获取发送方的用户信息
     * @return 发送方的用户信息
     */
    public TeleUser getFrom() {
        return from;
    }

    /**
     * 获取接收方的用户信息
     * @return 接收方的用户信息
     */
    public TeleUser getTo() {
        return to;
    }

    /**
     * 获取点对点连接的会话id
     * @return 会话id
     */
    public String getSessionid() {
        return sessionid;
    }

    /**
     * 获取消息的id
     * @return 消息的id
     */
    public long getSeqno() {
        return seqno;
    }
}
