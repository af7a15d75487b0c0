/*
 * Jackson model of the project index, wrapping its study items.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * The project index: its study items.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProjectIndex {

    /**
     * Stays null when the items key is absent.
     */
    @JsonProperty("items")
    private List<StudyItem> items;

    public List<StudyItem> getItems() {
        return items;
    }
}
