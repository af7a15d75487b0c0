package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * A page of a list the compulsory-study service answers: its items and the total count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseListEntity<T> {

    @JsonProperty("items")
    private List<T> listData;

    @JsonProperty("total")
    private int totalCount;

    public List<T> getListData() {
        return listData;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
