/*
 * Wraps one page of exercise entries from JSON together with a count.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * A page of exercises.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExercisePageResult implements Serializable {

    private List<ExamInfo> items;
    /**
     * Read as a separate JSON field and never checked against items.size().
     */
    private int count;

    public List<ExamInfo> getItems() {
        return items;
    }

    public void setItems(List<ExamInfo> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
