/*
 * Base of outgoing packets. Each instance takes the next process-wide sequence number, records
 * when it was sent, and keeps a retry count that is carried over to its copies.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.innnerManager.ITransportNotification;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 发往服务端的包: 各有序号; 发出后在超时时间内等回应, 超时重发(新序号)直至次数用完
 */
public abstract class SDPBaseSendPacket {
    /**
     * 等回应的毫秒数与最多重发次数
     */
    public static final long OVER_TIME = 10000;
    public static final int MAX_RETRY_TIMES = 3;
    /**
     * Shared by all packets, so the first instance gets 1.
     */
    private static final AtomicLong SEQ = new AtomicLong();

    private final long mSeq = SEQ.incrementAndGet();
    private int mRetryTimes;
    private volatile long mSendTime;
    protected ITransportNotification mNotification;

    public abstract SDPBaseSendPacket genNewPacketCopy();

    public abstract void onSendFailed();

    /**
     * 整帧字节, null 时不能发送
     */
    public abstract byte[] getBody();

    public abstract void onServerResponse(MsgData recvMsgData);

    public long getSeq() {
        return mSeq;
    }

    public void setNotification(ITransportNotification notification) {
        mNotification = notification;
    }

    public void copyRetryTime(SDPBaseSendPacket packet) {
        // Copies the count and the notification, but not the seq or the send time.
        mRetryTimes = packet.mRetryTimes;
        mNotification = packet.mNotification;
    }

    public void incrementRetryTimes() {
        mRetryTimes++;
    }

    public int getRetryTimes() {
        return mRetryTimes;
    }

    public void markSent() {
        mSendTime = System.currentTimeMillis();
    }

    public boolean isOverTime() {
        // False until markSent runs. The comparison is strict: a packet sent at t is overdue at
        // t+10001 ms but not at t+10000.
        return mSendTime > 0 && System.currentTimeMillis() - mSendTime > OVER_TIME;
    }

    protected void printPacketInfo() {
        // JsonRequestPacket calls this from getBody, so each attempt logs its own seq.
        TransportLogUtils.I(getClass().getSimpleName() + " send seq " + mSeq + " retry " + mRetryTimes);
    }

    protected void printResponseInfo(MsgData recvMsgData) {
        TransportLogUtils.I(getClass().getSimpleName() + " response seq " + recvMsgData.getSeq());
    }
}
