/*
 * Jackson target for a page of comments; items maps to items and total to count, and unknown keys
 * are ignored.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import java.util.ArrayList;

/**
 * 一页评论.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetComments {

    @JsonProperty("items")
    private ArrayList<Comment> items;
    /**
     * Read from count, not computed from items. An absent count gives 0, and absent items gives
     * null.
     */
    @JsonProperty("count")
    private int total;

    public ArrayList<Comment> getItems() {
        return items;
    }

    public void setItems(ArrayList<Comment> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
