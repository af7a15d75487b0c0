/*
 * Holds one student's good and bad evaluation totals and user id as Jackson binds them from JSON,
 * plus a name and avatar URL that carry no JSON key annotation.
 */
package com.nd.sdp.appraise.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 学生评价汇总数量Entity
 */
public class AppraiseAmountEntity {

    // 好评总数
    @JsonProperty("good_amount")
    int mGoodAmount;

    // 差评总数
    @JsonProperty("bad_amount")
    int mBadAmount;

    // 学生id
    @JsonProperty("user_id")
    long mUserId;

    // 学生name
    String mUserName;

    // 学生头像url
    String mHeaderUrl;

    /**
     * Returns 0 when the JSON had no bad_amount key, since the field is a plain int; good_amount
     * behaves the same.
     */
    public int getmBadAmount() {
        return mBadAmount;
    }

    public void setmBadAmount(int mBadAmount) {
        this.mBadAmount = mBadAmount;
    }

    /**
     * user_id is a long, so ids beyond int range decode without loss.
     */
    public long getmUserId() {
        return mUserId;
    }

    public void setmUserId(long mUserId) {
        this.mUserId = mUserId;
    }

    public int getmGoodAmount() {
        return mGoodAmount;
    }

    public void setmGoodAmount(int mGoodAmount) {
        this.mGoodAmount = mGoodAmount;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmHeaderUrl(String mHeaderUrl) {
        this.mHeaderUrl = mHeaderUrl;
    }

    public String getmHeaderUrl() {
        return mHeaderUrl;
    }

}
