/*
 * Maps the items array of a class teacher response onto TeacherInfoEntity objects, each carrying
 * only the subject from JSON.
 */
package com.nd.sdp.appraise.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 学生班级老师
 */
public class TeacherInfoListEntity {

    @JsonProperty("items")
    private List<TeacherInfoEntity> mItems;


    public List<TeacherInfoEntity> getmItems() {
        return mItems;
    }

    public void setmItems(List<TeacherInfoEntity> mItems) {
        this.mItems = mItems;
    }
}
