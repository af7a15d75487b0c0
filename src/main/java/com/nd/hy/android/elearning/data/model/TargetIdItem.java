package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The target id of a channel of the project.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TargetIdItem {
}
