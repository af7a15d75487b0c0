/*
 * ActiveAndroid table for one page of a rating target's ratings, read from JSON by Jackson with
 * unknown properties skipped. The four setters fill the key columns that
 * ProviderCriteriaFactory.createRatingListCriteria matches with addEq, so a stored page can be
 * found again by user, channel, target and scene.
 */
package com.nd.hy.android.elearning.data.model.rate;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A page of a training's ratings (table EleTrainingRatingListFromCloud), kept per user, channel, rated target and scene.
 */
@Table(name = "EleTrainingRatingListFromCloud")
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleTrainingRatingListFromCloud extends Model {

    @Column(name = "user_id")
    private String userId;

    @Column(name = "channel")
    private String channel;

    @Column(name = "rate_target_id")
    private String rateTargetId;

    /**
     * The column is spelled scence both here and in the criteria, so both must change together or
     * stored pages stop matching.
     */
    @Column(name = "scence")
    private int scence;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setRateTargetId(String rateTargetId) {
        this.rateTargetId = rateTargetId;
    }

    public void setScence(int scence) {
        this.scence = scence;
    }
}
