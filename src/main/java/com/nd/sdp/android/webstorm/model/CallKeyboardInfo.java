/*
 * Request that names a keyboard type; the JSON key type fills keyboardType, and unknown keys are
 * ignored instead of failing.
 */
package com.nd.sdp.android.webstorm.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CallKeyboardInfo implements Serializable {

    private static final long serialVersionUID = 13548875421L;

    @JsonProperty("type")
    public int keyboardType;

}
