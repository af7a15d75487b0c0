/*
 * Jackson target for album versions, with items from items and total from count; unknown keys are
 * skipped.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.AlbumVersions;
import java.util.ArrayList;

/**
 * 相册的版本.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultPostAlbumVersion {

    @JsonProperty("items")
    private ArrayList<AlbumVersions> items;
    /**
     * Taken from count, so it need not equal the list size. Missing keys leave total at 0 and
     * items null.
     */
    @JsonProperty("count")
    private int total;

    public ArrayList<AlbumVersions> getItems() {
        return items;
    }

    public void setItems(ArrayList<AlbumVersions> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
