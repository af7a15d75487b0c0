package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The courses picked for a training.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleCoursePickSaveModel {
}
