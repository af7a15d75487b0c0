/*
 * Maps the items array of a class evaluation response onto per-student totals, using the same
 * element type as AppraiseAmountListEntity.
 */
package com.nd.sdp.appraise.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 班级评价
 */
public class ClassAppraiseEntity {

    @JsonProperty("items")
    private List<AppraiseAmountEntity> mItems;

    public List<AppraiseAmountEntity> getmItems() {
        return mItems;
    }

    public void setmItems(List<AppraiseAmountEntity> mItems) {
        this.mItems = mItems;
    }
}
