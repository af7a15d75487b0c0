package com.nd.hy.android.elearning.data.model.rank;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The first page of a learn ranking (table EleStudyLearnRank), kept per user and rank type.
 */
@Table(name = "EleStudyLearnRank")
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleStudyLearnRank extends Model {

    @Column(name = "user_id")
    private String userId;

    @Column(name = "rank_type")
    private String rankType;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }
}
