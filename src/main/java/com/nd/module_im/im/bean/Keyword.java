/*
 * Database row and JSON item for one keyword update; compareTo sorts items by sequence number,
 * highest first.
 */
package com.nd.module_im.im.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * 关键字: 文字, 更新序号, 标志(1 为删除); 按序号从大到小排
 */
@Table(name = "im_keyword")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Keyword implements Comparable<Keyword> {
    /**
     * The primary key is the keyword text itself, taken from the JSON "key" field, not a generated
     * number.
     */
    @Id(column = "keyword")
    @NoAutoIncrement
    @JsonProperty("key")
    private String mKey;
    @Column(column = "seq_id")
    @JsonProperty("seq_id")
    private long mSeqId;
    @Column(column = "flag")
    @JsonProperty("flag")
    private int mFlag;

    public String getKey() {
        return mKey;
    }

    public long getSeqId() {
        return mSeqId;
    }

    public int getFlag() {
        return mFlag;
    }

    @Override
    public int compareTo(Keyword another) {
        // Compares the longs instead of subtracting them: seq 5 against 3 gives -1, so 5 sorts
        // first.
        return mSeqId > another.mSeqId ? -1 : (mSeqId == another.mSeqId ? 0 : 1);
    }
}
