package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The first page of the training search (table TrainSearchList), kept per user.
 */
@Table(name = "TrainSearchList")
@JsonIgnoreProperties(ignoreUnknown = true)
public class TrainSearchList extends Model {

    @Column(name = "user_id")
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
