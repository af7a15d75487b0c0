/*
 * Pairs one question with its marking result as a Serializable bean; Jackson fills it through the
 * setters and ignores any JSON field it has no property for.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A question with its marking, for the analysis after an exam.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AnalyseDetail implements Serializable {

    private Question question;
    private AnswerResultInfo result;

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public AnswerResultInfo getResult() {
        return result;
    }

    public void setResult(AnswerResultInfo result) {
        this.result = result;
    }
}
