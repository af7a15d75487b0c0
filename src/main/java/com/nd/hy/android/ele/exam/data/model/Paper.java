/*
 * Holds a paper parsed from JSON as an id and an ordered list of parts, each with a title and an
 * ordered list of question ids.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * An exam's paper: its parts, each with its questions in order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Paper implements Serializable {

    private String id;
    /**
     * Null when the JSON has no parts field.
     */
    private List<PaperPart> parts;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<PaperPart> getParts() {
        return parts;
    }

    public void setParts(List<PaperPart> parts) {
        this.parts = parts;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PaperPart implements Serializable {

        private String title;
        /**
         * Holds only ids, not Question objects. Walking the parts in order, and the ids within
         * each part, gives one running order. For example, the first id of the second part follows
         * the last id of the first part.
         */
        private List<String> questionIds;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getQuestionIds() {
            return questionIds;
        }

        public void setQuestionIds(List<String> questionIds) {
            this.questionIds = questionIds;
        }
    }
}
