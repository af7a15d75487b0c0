package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The answer to a login log.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProgressResult {
}
