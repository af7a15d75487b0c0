/*
 * Jackson target for the list of pilot albums, reading items and count and ignoring any other
 * keys.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import java.util.ArrayList;

/**
 * 当前的试点相册.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetPilotAlbumList {

    @JsonProperty("items")
    private ArrayList<PilotAlbumExt> items;
    /**
     * Read from count rather than counted from items. Missing keys leave total at 0 and items
     * null.
     */
    @JsonProperty("count")
    private int total;

    public ArrayList<PilotAlbumExt> getItems() {
        return items;
    }

    public void setItems(ArrayList<PilotAlbumExt> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
