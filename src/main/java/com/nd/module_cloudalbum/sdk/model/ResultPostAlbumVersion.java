package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.AlbumVersions;
import java.util.List;

/**
 * 相册的版本.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultPostAlbumVersion {

    @JsonProperty("items")
    private List<AlbumVersions> items;
    @JsonProperty("count")
    private int total;

    public List<AlbumVersions> getItems() {
        return items;
    }

    public void setItems(List<AlbumVersions> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
