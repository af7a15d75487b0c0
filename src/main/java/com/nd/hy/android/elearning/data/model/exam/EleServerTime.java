package com.nd.hy.android.elearning.data.model.exam;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The service's time.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleServerTime {
}
