/*
 * Carries a user's report about one question, as the question id and the report text, in a
 * JSON-mapped bean that ignores fields it does not know.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A user's report of a fault in a question.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CorrectQuestion implements Serializable {

    private String questionId;
    private String content;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
