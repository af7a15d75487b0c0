/*
 * Holds a course's id and title as the course service returns them; other JSON keys are ignored,
 * and missing ones leave the fields null.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 课程信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseInfo {

    @JsonProperty("id")
    private String id;

    @JsonProperty("title")
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
