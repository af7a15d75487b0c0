package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The UC organizations of an organization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UcOrganizations {
}
