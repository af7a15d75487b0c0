package com.nd.hy.android.elearning.data.model.qa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The answer to a reply posted.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleQAPostReplyFeedback {
}
