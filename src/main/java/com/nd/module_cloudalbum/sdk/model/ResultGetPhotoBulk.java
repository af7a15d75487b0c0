/*
 * Jackson target for one page of PhotoBulk changes, with items, count and has_next; unknown keys
 * are ignored.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.sync.model.PhotoBulk;
import java.util.ArrayList;

/**
 * 相册自某版本起的相片增删改, 分页; has_next 表示还有下一页.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetPhotoBulk {

    @JsonProperty("items")
    private ArrayList<PhotoBulk> items;
    /**
     * Taken from count rather than from the list size; it is 0 when absent.
     */
    @JsonProperty("count")
    private int total;
    /**
     * A missing has_next leaves this false, so such a response reads as having no next page.
     */
    @JsonProperty("has_next")
    private boolean hasNext;

    public ArrayList<PhotoBulk> getItems() {
        return items;
    }

    public void setItems(ArrayList<PhotoBulk> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

}
