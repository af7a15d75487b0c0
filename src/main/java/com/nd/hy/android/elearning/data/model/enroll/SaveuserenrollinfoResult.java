package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The answer to an enrolment form saved.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SaveuserenrollinfoResult {
}
