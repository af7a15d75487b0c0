/*
 * Jackson model for the study channels a project has opened: a list of items, each with a type and
 * a title, ignoring unknown fields.
 */
package com.nd.sdp.android.module.mutual.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 项目开通的学习频道
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProjectStudyTypes {

    /**
     * Left null when the JSON has no items field.
     */
    @JsonProperty("items")
    private List<StudyType> items;

    public List<StudyType> getItems() {
        return items;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class StudyType {

        @JsonProperty("type")
        private String type;

        @JsonProperty("title")
        private String title;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }
}
