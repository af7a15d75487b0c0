package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The alert of a task for the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserStudyTaskToalert {
}
