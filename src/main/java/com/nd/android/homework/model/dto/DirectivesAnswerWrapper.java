/*
 * Jackson-mapped and Serializable record of one student's answer to one question, carrying its
 * ids, status codes, order and user. The answer arrives as raw text in userAnswerJson, while
 * userAnswer holds answers as StudentDirectiveAnswer objects.
 */
package com.nd.android.homework.model.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class DirectivesAnswerWrapper implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 12587157891L;

    @JsonProperty("completion_state")
    public int completionState;

    @JsonProperty("correct_type")
    public int correctType;

    @JsonProperty("flow_status")
    public int flowStatus;

    @JsonProperty("order_num")
    public String orderNum;

    @JsonProperty("question_title")
    public String questionTitle;

    @JsonProperty("status")
    public int status;

    @JsonProperty("question_type_code")
    public String questionTypeCode;

    @JsonProperty("question_type_name")
    public String questionTypeName;

    @JsonProperty("stu_homework_id")
    public String stuHomeworkId;

    @JsonProperty("sub_card_detail_id")
    public String subCardDetailId;

    @JsonProperty("sub_template_detail_id")
    public String subTemplateDetailId;

    public List<StudentDirectiveAnswer> userAnswer;

    @JsonProperty("user_answer")
    public String userAnswerJson;

    @JsonProperty("user_id")
    public long userId;

    @JsonProperty("user_name")
    public String userName;
}
