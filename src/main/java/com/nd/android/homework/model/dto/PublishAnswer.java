/*
 * Jackson-mapped holder for the answer_publish integer returned by the server.
 */
package com.nd.android.homework.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PublishAnswer implements Serializable {
    private static final long serialVersionUID = 754784112L;

    /**
     * Stored as an int rather than a boolean, as it is in ReviseSum and in
     * HomeworkRepository.putPublishAnswer.
     */
    @JsonProperty("answer_publish")
    public int answerPublish;

}
