/*
 * Holds the single status number that the task_status request returns; other JSON keys are
 * ignored, and status stays 0 when the key is absent.
 */
package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The user's compulsory task status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskStatus {

    @JsonProperty("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
