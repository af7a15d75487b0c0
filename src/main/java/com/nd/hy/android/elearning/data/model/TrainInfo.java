package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A training with its courses (table TrainInfo), kept per user and training (its item id).
 */
@Table(name = "TrainInfo")
@JsonIgnoreProperties(ignoreUnknown = true)
public class TrainInfo extends Model {

    @Column(name = "user_id")
    private String userId;

    @JsonProperty("item_id")
    @Column(name = "train_id")
    private int itemId;

    public int getItemId() {
        return itemId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
