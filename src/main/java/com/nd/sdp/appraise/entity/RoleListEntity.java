/*
 * Maps the items array of a role response onto RoleEntity objects; the field is null when the key
 * is missing.
 */
package com.nd.sdp.appraise.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class RoleListEntity {

    @JsonProperty("items")
    private List<RoleEntity> mItems;

    public List<RoleEntity> getmItems() {
        return mItems;
    }

    public void setmItems(List<RoleEntity> mItems) {
        this.mItems = mItems;
    }
}
