package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An image resource shared to IM.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleImImageResource {
}
