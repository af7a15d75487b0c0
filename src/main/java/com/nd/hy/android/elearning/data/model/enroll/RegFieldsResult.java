package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The enrolment form's fields of a class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegFieldsResult {
}
