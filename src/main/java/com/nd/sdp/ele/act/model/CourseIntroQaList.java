/*
 * Jackson binding for a course intro Q&A list: the JSON count field becomes totalCount and items
 * becomes the entry list.
 */
package com.nd.sdp.ele.act.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CourseIntroQaList {

    @JsonProperty("count")
    private long totalCount;

    /**
     * Stays null when the JSON has no items field.
     */
    @JsonProperty("items")
    private List<CourseIntroQaItem> listCourseIntroQaItems;


    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<CourseIntroQaItem> getListCourseIntroQaItems() {
        return listCourseIntroQaItems;
    }

    public void setListCourseIntroQaItems(List<CourseIntroQaItem> listCourseIntroQaItems) {
        this.listCourseIntroQaItems = listCourseIntroQaItems;
    }
}
