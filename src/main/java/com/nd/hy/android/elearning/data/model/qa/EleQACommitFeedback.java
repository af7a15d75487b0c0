package com.nd.hy.android.elearning.data.model.qa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The answer to a question or reply change.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleQACommitFeedback {
}
