/*
 * Describes one evaluation option as Jackson reads it from JSON, with each private field bound to
 * the snake_case key on its annotation. It is Serializable, and DailyAppraiseContentExt copies
 * every field one by one, so a field added here needs a matching line in contentToContentExt or
 * the copy drops it.
 */
package com.nd.sdp.appraise.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 评价项entity
 */
public class AppraiseDefinitionEntity implements Serializable {
    /**
     * Timestamps are kept as the raw strings from the response; nothing here parses them.
     */
    @JsonProperty("create_time")
    private String mCreateTime;

    /**
     * AppraiseDetailEntity reads the same option_id key.
     */
    @JsonProperty("option_id")
    private long mOptionId;

    /**
     * evaluation_type is kept as a string rather than an enum, so any value the server sends is
     * accepted.
     */
    @JsonProperty("evaluation_type")
    private String mEvaluationType;

    @JsonProperty("option_content")
    private String mOptionContent;


    @JsonProperty("dentry_id")
    private String mDentryId;

    @JsonProperty("remark")
    private String mRemark;

    /**
     * use_count and status are ints and stay 0 when the response omits them.
     */
    @JsonProperty("use_count")
    private int mUseCount;

    @JsonProperty("status")
    private int mStatus;

    @JsonProperty("update_time")
    private String mUpdateTime;

    public String getmUpdateTime() {
        return mUpdateTime;
    }

    public void setmUpdateTime(String mUpdateTime) {
        this.mUpdateTime = mUpdateTime;
    }

    public long getmOptionId() {
        return mOptionId;
    }

    public void setmOptionId(long mOptionId) {
        this.mOptionId = mOptionId;
    }

    public String getmEvaluationType() {
        return mEvaluationType;
    }

    public void setmEvaluationType(String mEvaluationType) {
        this.mEvaluationType = mEvaluationType;
    }

    public String getmOptionContent() {
        return mOptionContent;
    }

    public void setmOptionContent(String mOptionContent) {
        this.mOptionContent = mOptionContent;
    }

    public String getmDentryId() {
        return mDentryId;
    }

    public void setmDentryId(String mDentryId) {
        this.mDentryId = mDentryId;
    }

    public String getmRemark() {
        return mRemark;
    }

    public void setmRemark(String mRemark) {
        this.mRemark = mRemark;
    }

    public int getmStatus() {
        return mStatus;
    }

    public void setmStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public int getmUseCount() {
        return mUseCount;
    }

    public void setmUseCount(int mUseCount) {
        this.mUseCount = mUseCount;
    }

    public String getmCreateTime() {
        return mCreateTime;
    }

    public void setmCreateTime(String mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

}
