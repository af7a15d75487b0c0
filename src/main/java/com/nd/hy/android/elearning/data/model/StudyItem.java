package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A study item of the project index (table StudyItem), kept per user.
 */
@Table(name = "StudyItem")
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudyItem extends Model {

    @Column(name = "user_id")
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
