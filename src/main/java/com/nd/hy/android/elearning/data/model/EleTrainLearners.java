package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The first page of a training's learners (table EleTrainLearners), kept per user and training.
 */
@Table(name = "EleTrainLearners")
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleTrainLearners extends Model {

    @Column(name = "user_id")
    private String userId;

    @Column(name = "train_id")
    private String trainId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }
}
