/*
 * Holds the integer codes that tag cross-process notification events, each built as a fixed base
 * plus a small offset. The public codes cover restart, token, connection, message sending and
 * arrival, read and delivery cursors, recall, burn, inbox and login-detail events. No two public
 * constants share a value, but they are not declared in value order.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification;

/**
 * 通知事件的CODE 定义，直接修改或添加通知类型CODE
 */
public class NotificationCode {
    /**
     * Every public code is this base plus an offset, so changing it shifts all codes together; for
     * example TokenExpired is 20000 + 5 = 20005 and QuerySelfLoginDetail is 20000 + 46 = 20046.
     */
    private final static int BaseEventCode = 20000;

    /**
     * 连接状态变化事件
     */
    public final static int ConnectionStatusChange = BaseEventCode + 20;

    /**
     * RestartIM is 20001, the lowest code here; offsets 1 to 5 hold the restart and token events
     * and offsets 20 to 46 hold the rest.
     */
    public final static int RestartIM = BaseEventCode + 1;

    /**
     * Token失效事件
     */
    public final static int TokenInvalid = BaseEventCode + 2;

    /**
     * Token时间戳失效事件
     */
    public final static int TokenInvalidTimeStamp = BaseEventCode + 3;

    /**
     * Token不可用事件
     */
    public final static int TokenUnavailable = BaseEventCode + 4;

    /**
     * Token过期事件
     */
    public final static int TokenExpired = BaseEventCode + 5;

    /**
     * 会话消息发送失败事件
     */
    public final static int ConversationMessageSendFailed = BaseEventCode + 21;
    /**
     * 会话消息发送被禁事件
     */
    public final static int ConversationMessageSendForbidden = BaseEventCode + 22;
    /**
     * 会话消息发送成功事件
     */
    public final static int ConversationMessageSendSuccess = BaseEventCode + 23;
    /**
     * 会话消息已读事件
     */
    public final static int MessageRead = BaseEventCode + 24;

    /**
     * 服务下发客户端被踢
     */
    public final static int KickOffByServer = BaseEventCode + 25;

    /**
     * This is 20027 and is declared before LoginSuccess (20026), so neighbouring lines do not show
     * the next free offset; check every offset in use (currently up to 46) before adding a code.
     */
    public final static int GetMaxReadConvMsgIDResponse = BaseEventCode + 27;

    /**
     * 登录服务成功事件
     */
    public final static int LoginSuccess = BaseEventCode + 26;

    /**
     * 单条消息到达事件
     */
    public final static int OneMessageArrived = BaseEventCode + 28;

    /**
     * 批量消息到达事件
     */
    public final static int BatchMessageArrived = BaseEventCode + 29;


    /**
     * 获取收件箱消息成功
     */
    public final static int GetInboxMsgResponse = BaseEventCode + 30;

    /**
     * 获取收件箱消息失败
     */
    public final static int GetInboxMsgFailed = BaseEventCode + 31;

    /**
     * 消息撤回成功
     */
    public final static int RecallMessageResponse = BaseEventCode + 32;

    /**
     * 消息撤回失败
     */
    public final static int RecallMessageFailed = BaseEventCode + 33;

    /**
     * 获取用户在线信息成功
     */
    public final static int QueryUserOnlineInfoResponse = BaseEventCode + 34;

    /**
     * 从某个消息id开始拉取消息成功
     */
    public final static int GetConvMessageResponse = BaseEventCode + 35;

    /**
     * 从某个消息id开始拉取消息失败
     */
    public final static int GetConvMessageFailed = BaseEventCode + 36;

    /**
     * 传输层异常
     */
    public final static int TransportException = BaseEventCode + 37;

    /**
     * 焚毁消息失败
     */
    public static final int BurnMessageFailed = BaseEventCode + 38;

    /**
     * 焚毁消息回包
     */
    public static final int BurnMessageResponse = BaseEventCode + 39;

    /**
     * 获取消息回执汇总回包
     */
    public static final int GetConvMsgReceiptSummaryResponse = BaseEventCode + 40;

    /**
     * 获取消息回执汇总失败
     */
    public static final int GetConvMsgReceiptSummaryFailed = BaseEventCode + 41;

    /**
     * 获取会话游标（已读、已收）回包
     */
    public static final int GetPartnerReadCursorBatchResponse = BaseEventCode + 42;

    /**
     * 获取会话游标（已读、已收）失败
     */
    public static final int GetPartnerReadCursorBatchFailed = BaseEventCode + 43;

    /**
     * 消息已送达
     */
    public static final int MessageDelivered = BaseEventCode + 44;

    /**
     * 对方已读游标
     */
    public static final int PartnerReadCursor = BaseEventCode + 45;

    /**
     * 查询用户所有终端登录情况
     */
    public static final int QuerySelfLoginDetail = BaseEventCode + 46;
}
