/*
 * Jackson model of one recommend place.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * A recommend place with its contents.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendsItem {

    /**
     * Typed as Object, so Jackson fills it with plain maps, lists, strings and numbers.
     */
    @JsonProperty("contents")
    private List<Object> contents;

    public List<Object> getContents() {
        return contents;
    }
}
