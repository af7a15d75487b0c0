/*
 * Immutable holder of one received message's method id, sequence number and raw data; the
 * transport matches responses to sent packets by that sequence number.
 */
package com.nd.sdp.im.transportlayer.codec;

import com.google.protobuf.ByteString;

/**
 * 收到的一个包: 方法、序号与数据
 */
public class MsgData {
    private final int mMethodId;
    private final long mSeq;
    private final ByteString mData;

    public MsgData(int methodId, long seq, ByteString data) {
        mMethodId = methodId;
        mSeq = seq;
        mData = data;
    }

    public int getMethodId() {
        return mMethodId;
    }

    public long getSeq() {
        return mSeq;
    }

    public ByteString getData() {
        return mData;
    }
}
