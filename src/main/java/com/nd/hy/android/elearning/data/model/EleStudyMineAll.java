/*
 * The user's studies across groups, parsed by Jackson and stored through ActiveAndroid.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The user's studies of every group (table EleStudyMineAll).
 */
@Table(name = "EleStudyMineAll")
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleStudyMineAll extends Model {

    /**
     * Has no JsonProperty key, and the user_id column is filled through setUserId.
     */
    @Column(name = "user_id")
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
