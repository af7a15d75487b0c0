/*
 * A read-only question and answer bound by Jackson. SelectCourseIntroActivity joins the two with a
 * line break into one list row.
 */
package com.nd.sdp.ele.act.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 选课说明的一问一答
 */
public class CourseIntroQaItem {

    @JsonProperty("question")
    private String question;

    @JsonProperty("answer")
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
