/*
 * Jackson target for a page of PhotoExt items with a count. ResultGetTimeLine extends it with no
 * fields of its own, so it parses the same JSON.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import java.util.ArrayList;

/**
 * 一页相片及互动.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetPhotoExts {

    @JsonProperty("items")
    private ArrayList<PhotoExt> items;
    /**
     * Read from count and not from items. A missing count gives 0, and missing items gives null.
     */
    @JsonProperty("count")
    private int total;

    public ArrayList<PhotoExt> getItems() {
        return items;
    }

    public void setItems(ArrayList<PhotoExt> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
