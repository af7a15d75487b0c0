/*
 * A class exam parsed by Jackson and stored as an ActiveAndroid row.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An exam of a class (table EleExamInfo), kept per user and class.
 */
@Table(name = "EleExamInfo")
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleExamInfo extends Model {

    /**
     * Has no JsonProperty key and is set through setUserId.
     */
    @Column(name = "user_id")
    private String userId;

    /**
     * Stored as target_id and set through setTargetId.
     */
    @Column(name = "target_id")
    private String targetId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
