/*
 * Maps the items array of a class list response onto ClassInfo objects; the field stays null when
 * items is absent.
 */
package com.nd.sdp.appraise.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ClassListEntity {

    @JsonProperty("items")
    private List<ClassInfo> mItems;

    public List<ClassInfo> getmItems() {
        return mItems;
    }

    public void setmItems(List<ClassInfo> mItems) {
        this.mItems = mItems;
    }
}
