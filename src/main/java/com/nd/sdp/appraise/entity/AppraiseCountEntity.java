/*
 * Maps a JSON object holding good_amount and bad_amount into two int totals, each left at 0 when
 * its key is absent.
 */
package com.nd.sdp.appraise.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 评价数量Entity
 */
public class AppraiseCountEntity {

    // 好评总数
    @JsonProperty("good_amount")
    private int mGoodAmount;

    // 差评总数
    @JsonProperty("bad_amount")
    private int mBadAmount;

    /**
     * Unlike AppraiseAmountEntity, no user id or name is attached to these counts.
     */
    public int getmBadAmount() {
        return mBadAmount;
    }

    public void setmBadAmount(int mBadAmount) {
        this.mBadAmount = mBadAmount;
    }

    public int getmGoodAmount() {
        return mGoodAmount;
    }

    public void setmGoodAmount(int mGoodAmount) {
        this.mGoodAmount = mGoodAmount;
    }
}
