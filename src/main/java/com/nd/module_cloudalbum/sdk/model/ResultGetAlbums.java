/*
 * Jackson target for one page of albums, with items from items and total from count; unknown keys
 * are ignored.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.Album;
import java.util.ArrayList;

/**
 * 一页相册.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetAlbums {

    @JsonProperty("items")
    private ArrayList<Album> items;
    /**
     * Read from count, so it need not equal items.size(). A missing count leaves 0, and a missing
     * items leaves null.
     */
    @JsonProperty("count")
    private int total;

    public ArrayList<Album> getItems() {
        return items;
    }

    public void setItems(ArrayList<Album> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
