package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The user's last enrolment form of a class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LastEnrollInfoResult {
}
