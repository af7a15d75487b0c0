/*
 * Holds a project's id and name as parsed from JSON, ignoring any other fields the service sends.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The e-learning project the exams belong to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProjectInfo implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
