/*
 * Holds one exercise-list entry parsed from JSON: its id, its title and an int paperLocation code.
 * UserExamData carries the same code, so entries and session records can be matched on it.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An exercise in the exercise list (paper location 4 is the QTI platform).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamInfo implements Serializable {

    private String id;
    private String title;
    /**
     * Stays 0 when the JSON omits it.
     */
    private int paperLocation;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPaperLocation() {
        return paperLocation;
    }

    public void setPaperLocation(int paperLocation) {
        this.paperLocation = paperLocation;
    }
}
