package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The user's study statistics over a period (table StudyStat).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudyStat {

    @JsonProperty("user_id")
    private long userId;
}
