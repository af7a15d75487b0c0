/*
 * Jackson model wrapping the training search condition items.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * The search conditions of trainings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TrainSearchCondition {

    /**
     * Stays null when the items key is absent.
     */
    @JsonProperty("items")
    private List<TrainSearchConditionItem> items;

    public List<TrainSearchConditionItem> getItems() {
        return items;
    }
}
