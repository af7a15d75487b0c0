/*
 * Jackson target for one page of photos, with items from items and total from count; unknown keys
 * are ignored.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import java.util.ArrayList;

/**
 * 一页相片.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetPhotos {

    @JsonProperty("items")
    private ArrayList<Photo> items;
    /**
     * Read from count, so it need not match items.size(); it is 0 when count is absent.
     */
    @JsonProperty("count")
    private int total;

    public ArrayList<Photo> getItems() {
        return items;
    }

    public void setItems(ArrayList<Photo> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
