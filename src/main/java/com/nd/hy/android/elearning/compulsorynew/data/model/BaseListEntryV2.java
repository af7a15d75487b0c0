package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * A list the v2 compulsory-study service answers whole (no paging).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseListEntryV2<T> {

    @JsonProperty("items")
    private List<T> listData;

    public List<T> getListData() {
        return listData;
    }
}
