/*
 * Jackson-mapped revision summary that carries an answer_publish flag plus the ReviseItem list
 * read from the items array.
 */
package com.nd.android.homework.model.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 复习作业汇总
 */
public class ReviseSum implements Serializable {
    private static final long serialVersionUID = 1548782154L;
    @JsonProperty("answer_publish")
    public int answerPublish;
    /**
     * The items key is renamed to reviseItemList; it stays null when the key is missing.
     */
    @JsonProperty("items")
    public List<ReviseItem> reviseItemList;
}
