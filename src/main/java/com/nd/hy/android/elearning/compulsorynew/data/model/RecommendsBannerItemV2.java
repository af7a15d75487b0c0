package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A recommend banner of the compulsory study, v2 (table RecommendsBannerItemV2).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendsBannerItemV2 {

    private long userId;

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
