/*
 * Recommend banners parsed by Jackson and stored through ActiveAndroid per user.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The project's recommend banners (table EleRecommendsBanner), kept per user.
 */
@Table(name = "EleRecommendsBanner")
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleRecommendsBanner extends Model {

    /**
     * Has no JsonProperty key, and the user_id column is filled through setUserId.
     */
    @Column(name = "user_id")
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
