/*
 * Holds one catalog node as Jackson reads it: an id, a title and children of the same type, so the
 * tree can nest to any depth. Unknown keys are ignored, and a missing children key leaves the list
 * null.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 课程目录：根节点 id 为课程 id，子节点为章节
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseCatalog {

    @JsonProperty("id")
    private String id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("children")
    private List<CourseCatalog> children;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<CourseCatalog> getChildren() {
        return children;
    }
}
