/*
 * Studies of one group, parsed by Jackson and stored as an ActiveAndroid row tagged with user and
 * group.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The first page of the user's studies of one group (table EleStudyMine).
 */
@Table(name = "EleStudyMine")
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleStudyMine extends Model {

    /**
     * Has no JsonProperty key and is set through setUserId.
     */
    @Column(name = "user_id")
    private String userId;

    /**
     * Stored as ele_group. It is an int, so an unset group is saved as 0.
     */
    @Column(name = "ele_group")
    private int eleGroup;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEleGroup(int eleGroup) {
        this.eleGroup = eleGroup;
    }
}
