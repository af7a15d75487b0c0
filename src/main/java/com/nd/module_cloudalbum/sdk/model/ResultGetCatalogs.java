/*
 * Jackson target for one page of catalogs, taking items and count from the response and skipping
 * any other keys.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.Catalog;
import java.util.ArrayList;

/**
 * 一页分类目录.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetCatalogs {

    @JsonProperty("items")
    private ArrayList<Catalog> items;
    /**
     * Comes straight from count rather than from the list size. Missing keys leave total at 0 and
     * items null.
     */
    @JsonProperty("count")
    private int total;

    public ArrayList<Catalog> getItems() {
        return items;
    }

    public void setItems(ArrayList<Catalog> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
