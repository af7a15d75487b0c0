/*
 * Maps a list response of evaluation options: the items array becomes AppraiseDefinitionEntity
 * objects, and count is read alongside it.
 */
package com.nd.sdp.appraise.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 日常评价Entity(自定义)
 */
public class AppraiseItemsEntity {

    @JsonProperty("items")
    private List<AppraiseDefinitionEntity> mItems;

    public List<AppraiseDefinitionEntity> getmItems() {
        return mItems;
    }

    public void setmItems(List<AppraiseDefinitionEntity> mItems) {
        this.mItems = mItems;
    }

    /**
     * count is read from its own key, not computed from items.
     */
    @JsonProperty("count")
    private int mCount;

    public int getmCount() {
        return mCount;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }
}
