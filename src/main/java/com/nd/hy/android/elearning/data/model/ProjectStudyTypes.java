/*
 * Jackson model wrapping the project's study type items.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * The project's study types.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProjectStudyTypes {

    /**
     * Stays null when the items key is absent.
     */
    @JsonProperty("items")
    private List<StudyTypeItem> items;

    public List<StudyTypeItem> getItems() {
        return items;
    }
}
