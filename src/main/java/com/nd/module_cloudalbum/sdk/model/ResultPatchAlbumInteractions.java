/*
 * Jackson target for album interaction counts, with items from items and total from count; other
 * keys are ignored.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import java.util.ArrayList;

/**
 * 相册的互动数.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultPatchAlbumInteractions {

    @JsonProperty("items")
    private ArrayList<AlbumInteraction> items;
    /**
     * Read from count and not computed from items. Missing keys leave total at 0 and items null.
     */
    @JsonProperty("count")
    private int total;

    public ArrayList<AlbumInteraction> getItems() {
        return items;
    }

    public void setItems(ArrayList<AlbumInteraction> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
