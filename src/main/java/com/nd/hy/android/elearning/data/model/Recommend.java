/*
 * Recommendations parsed by Jackson and stored as an ActiveAndroid row.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The project's recommendations (table Recommend), kept per user.
 */
@Table(name = "Recommend")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Recommend extends Model {

    /**
     * Has no JsonProperty key, and the user_id column is filled through setUserId.
     */
    @Column(name = "user_id")
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
