package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A change of the user's rank (table RankChangeinfo), kept per change type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RankChangeinfo {

    private long userId;

    private int rank_change_type;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setRankChangeType(int rank_change_type) {
        this.rank_change_type = rank_change_type;
    }
}
