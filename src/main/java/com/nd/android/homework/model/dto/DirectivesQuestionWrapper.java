package com.nd.android.homework.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Ignoring unknown keys lets the server add fields without Jackson throwing during parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DirectivesQuestionWrapper implements Serializable {
    private static final long serialVersionUID = 124888455L;

    @JsonProperty("sub_template_name")
    public String subTemplateName;

    @JsonProperty("sub_template_detail_id")
    public String subTemplateDetailId;

    @JsonProperty("question_type_code")
    public String questionTypeCode;

    @JsonProperty("question_choice")
    public String questionChoice;

    @JsonProperty("corrected_num")
    public int correctedNum;

    @JsonProperty("standard_answer")
    public String standardAnswer;

    @JsonProperty("sub_template_id")
    public String subTemplateId;

    @JsonProperty("question_title")
    public String questionTitle;

    @JsonProperty("total_num")
    public int totalNum;

    @JsonProperty("question_type_name")
    public String questionTypeName;

    @JsonProperty("order_num")
    public String orderNum;

    /**
     * No annotation, so Jackson binds this list from a key named answers, matching the field name.
     */
    public List<DirectivesAnswerWrapper> answers;

}
