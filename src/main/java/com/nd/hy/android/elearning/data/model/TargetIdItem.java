package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The target id of a channel of the project.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TargetIdItem {

    @JsonProperty("target_id")
    private String targetId;
}
