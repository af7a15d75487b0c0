package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A recommend banner of the compulsory study (table RecommendsBannerItem).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendsBannerItem {

    private long userId;

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
