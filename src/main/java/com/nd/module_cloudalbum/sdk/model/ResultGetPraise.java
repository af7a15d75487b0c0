/*
 * Jackson target for a page of praises, with items from items and total from count; unknown keys
 * are skipped.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.Praise;
import java.util.ArrayList;

/**
 * 一页赞.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetPraise {

    @JsonProperty("items")
    private ArrayList<Praise> items;
    /**
     * Comes from count, not from the list size. An absent count leaves 0, and absent items leaves
     * null.
     */
    @JsonProperty("count")
    private int total;

    public ArrayList<Praise> getItems() {
        return items;
    }

    public void setItems(ArrayList<Praise> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
