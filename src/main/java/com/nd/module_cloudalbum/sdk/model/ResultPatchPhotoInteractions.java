/*
 * Jackson target for photo interaction counts, reading items and count and ignoring unknown keys.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;
import java.util.ArrayList;

/**
 * 相片的互动数.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultPatchPhotoInteractions {

    @JsonProperty("items")
    private ArrayList<PhotoInteraction> items;
    /**
     * Comes straight from count rather than from items.size(). It is 0 when absent, and items is
     * null when its key is missing.
     */
    @JsonProperty("count")
    private int total;

    public ArrayList<PhotoInteraction> getItems() {
        return items;
    }

    public void setItems(ArrayList<PhotoInteraction> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
