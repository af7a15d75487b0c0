package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A page of a task's study logs, with whether this week's study is finished.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudyLogEntity<T> extends BaseListEntity<T> {

    @JsonProperty("week_is_finish")
    private boolean weekIsFinish;

    public boolean getWeekIsFinish() {
        return weekIsFinish;
    }
}
