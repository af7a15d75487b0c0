/*
 * Jackson-mapped shape of one question with its corrected and total answer counts. The
 * @JsonProperty names bind snake_case JSON keys to camelCase fields; title and answers bind by
 * their field names.
 */
package com.nd.android.homework.model.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class BasicQuestionWrapper {

    private String title;

    /**
     * Together with totalNum, this gives how many of the question's answers have been corrected so
     * far.
     */
    @JsonProperty("corrected_num")
    private int correctedNum;

    @JsonProperty("question_type_code")
    private String questionTypeCode;

    @JsonProperty("homework_detail_id")
    private String homeworkDetailId;

    @JsonProperty("question_type_name")
    private String questionTypeName;

    @JsonProperty("question_id")
    private String questionId;

    @JsonProperty("total_num")
    private int totalNum;

    private List<BasicAnswerWrapper> answers;
}
