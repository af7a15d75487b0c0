package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A study type (channel) of the project (table StudyTypeItem), kept per user.
 */
@Table(name = "StudyTypeItem")
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudyTypeItem extends Model {

    @Column(name = "user_id")
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
