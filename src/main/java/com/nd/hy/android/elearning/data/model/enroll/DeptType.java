package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A department type of the project, with its children.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeptType {
}
