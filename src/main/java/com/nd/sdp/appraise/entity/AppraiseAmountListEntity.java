/*
 * Wraps the items array of an evaluation totals response as a list of per-student
 * AppraiseAmountEntity records.
 */
package com.nd.sdp.appraise.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 评价汇总列表
 */
public class AppraiseAmountListEntity {
    @JsonProperty("items")
    private List<AppraiseAmountEntity> mItems;

    public List<AppraiseAmountEntity> getmItems() {
        return mItems;
    }

    public void setmItems(List<AppraiseAmountEntity> mItems) {
        this.mItems = mItems;
    }
}
