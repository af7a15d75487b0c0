/*
 * Maps the items array of an evaluation list response onto AppraiseDetailEntity records; no count
 * key is read.
 */
package com.nd.sdp.appraise.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 日常评价列表Entity
 */
public class AppraiseListItemsEntity {
    @JsonProperty("items")
    private List<AppraiseDetailEntity> mItems;

    public List<AppraiseDetailEntity> getmItems() {
        return mItems;
    }

    public void setmItems(List<AppraiseDetailEntity> mItems) {
        this.mItems = mItems;
    }
}
