/*
 * Maps a question from JSON into a bean that can nest: a group's subQuestions are themselves
 * Question objects, each with its own type, content, options, answers and score. Unknown JSON
 * fields are ignored.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * A question: its type (single, multiple, judge, blank, brief or group), content, options, standard answer, analysis and score, or the sub-questions of a group.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Question implements Serializable {

    private String id;
    /**
     * Kept as a plain string, so type checks compare text.
     */
    private String type;
    private String content;
    private List<String> options;
    /**
     * Strings, the same element type as AnswerResultInfo.subAnswerInfos.
     */
    private List<String> answers;
    private String analysis;
    /**
     * A double that stays 0 when the JSON omits it.
     */
    private double score;
    /**
     * Recursive: the entries are full Question objects and may nest further. Null when the JSON
     * leaves the field out.
     */
    private List<Question> subQuestions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public List<Question> getSubQuestions() {
        return subQuestions;
    }

    public void setSubQuestions(List<Question> subQuestions) {
        this.subQuestions = subQuestions;
    }
}
