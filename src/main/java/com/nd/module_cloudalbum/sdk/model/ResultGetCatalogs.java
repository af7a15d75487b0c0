package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.Catalog;
import java.util.List;

/**
 * 一页分类目录.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetCatalogs {

    @JsonProperty("items")
    private List<Catalog> items;
    @JsonProperty("count")
    private int total;

    public List<Catalog> getItems() {
        return items;
    }

    public void setItems(List<Catalog> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
