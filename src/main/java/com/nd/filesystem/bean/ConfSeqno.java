/*
 * Holds the sequence number returned when a conference is added, read from the JSON key seqno.
 */
package com.nd.filesystem.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 添加会议结果
 */
public class ConfSeqno {
    @JsonProperty("seqno")
    private long seqno;

    public long getSeqno() {
        return seqno;
    }

    public void setSeqno(long seqno) {
        this.seqno = seqno;
    }
}
