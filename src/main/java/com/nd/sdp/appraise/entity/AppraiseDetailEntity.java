/*
 * Holds one evaluation record as read from JSON: who gave it, who received it, in which class and
 * organization, which option and content, and when. Every field except the sender's name and
 * subject is bound by Jackson to the key on its annotation. Those two are marked JsonIgnore, so
 * JSON never fills or writes them and they are set only through their setters.
 */
package com.nd.sdp.appraise.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 评论详情
 */
public class AppraiseDetailEntity {

    /**
     * Ids are long fields and default to 0 when a key is missing from the JSON.
     */
    @JsonProperty("id")
    private long mId;

    /**
     * create_time and evaluation_date are separate string keys, both kept unparsed.
     */
    @JsonProperty("create_time")
    private String mCreateTime;

    /**
     * Uses the same option_id key as AppraiseDefinitionEntity.
     */
    @JsonProperty("option_id")
    private long mOptionId;

    @JsonProperty("evaluation_type")
    private String mEvaluationType;

    @JsonProperty("content")
    private String mContent;

    @JsonProperty("dentry_id")
    private String mDentryId;

    /**
     * from_user_id and to_user_id both come from the response, but only the sender gets a name and
     * subject here; the receiver has none.
     */
    @JsonProperty("from_user_id")
    private long mFromUserId;

    @JsonProperty("to_user_id")
    private long mToUserId;

    @JsonProperty("class_id")
    private long mClassId;

    @JsonProperty("org_id")
    private long mOrgId;

    @JsonProperty("evaluation_date")
    private String mEvaluationDate;

    /**
     * Ignored by Jackson, so it stays null until setmFromUserName is called.
     */
    @JsonIgnore
    private String mFromUserName;

    /**
     * Like the sender name, kept out of JSON and null until set.
     */
    @JsonIgnore
    private String mFromUserSubject;

    public long getmId() {
        return mId;
    }

    public void setmId(long mId) {
        this.mId = mId;
    }

    public String getmCreateTime() {
        return mCreateTime;
    }

    public void setmCreateTime(String mCreateTime) {
        this.mCreateTime = mCreateTime;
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

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public String getmDentryId() {
        return mDentryId;
    }

    public void setmDentryId(String mDentryId) {
        this.mDentryId = mDentryId;
    }

    public long getmFromUserId() {
        return mFromUserId;
    }

    public void setmFromUserId(long mFromUserId) {
        this.mFromUserId = mFromUserId;
    }

    public long getmToUserId() {
        return mToUserId;
    }

    public void setmToUserId(long mToUserId) {
        this.mToUserId = mToUserId;
    }

    public long getmClassId() {
        return mClassId;
    }

    public void setmClassId(long mClassId) {
        this.mClassId = mClassId;
    }

    public long getmOrgId() {
        return mOrgId;
    }

    public void setmOrgId(long mOrgId) {
        this.mOrgId = mOrgId;
    }

    public String getmEvaluationDate() {
        return mEvaluationDate;
    }

    public void setmEvaluationDate(String mEvaluationDate) {
        this.mEvaluationDate = mEvaluationDate;
    }

    public String getmFromUserName() {
        return mFromUserName;
    }

    public void setmFromUserName(String mFromUserName) {
        this.mFromUserName = mFromUserName;
    }

    public String getmFromUserSubject() {
        return mFromUserSubject;
    }

    public void setmFromUserSubject(String mFromUserSubject) {
        this.mFromUserSubject = mFromUserSubject;
    }
}
