/*
 * Holds the id, title and url of a course resource; the video, document, link and VR types extend
 * it with nothing added, so all share this JSON shape and ignore unknown keys.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 课程里的一个资源：id、标题与地址
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseResource {

    @JsonProperty("id")
    private String id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("url")
    private String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
