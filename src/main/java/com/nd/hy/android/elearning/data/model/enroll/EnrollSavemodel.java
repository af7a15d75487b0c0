package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An enrolment form to save.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnrollSavemodel {
}
