package com.nd.hy.android.elearning.data.model.rank;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A training's ranking of the last 7 days (table EleTrainRankCollection), kept per user ("" for a visitor) and training.
 */
@Table(name = "EleTrainRankCollection")
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleTrainRankCollection extends Model {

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
