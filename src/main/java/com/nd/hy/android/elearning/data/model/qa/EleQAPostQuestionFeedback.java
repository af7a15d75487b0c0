package com.nd.hy.android.elearning.data.model.qa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The answer to a question asked.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleQAPostQuestionFeedback {
}
