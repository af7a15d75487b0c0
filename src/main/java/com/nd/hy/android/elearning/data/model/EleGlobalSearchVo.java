package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A page of the project's global search.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleGlobalSearchVo {
}
