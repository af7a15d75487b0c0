/*
 * Jackson-mapped status pair of a code and a mark flag, which shares its key names with
 * NavigationMenu's navigationCode and mark.
 */
package com.nd.android.homework.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Unknown keys are ignored during parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NavigationStatus implements Serializable {
    private static final long serialVersionUID = 75896424L;
    /**
     * 状态
     */
    @JsonProperty("mark")
    public boolean mark;
    /**
     * 字符码
     */
    @JsonProperty("code")
    public String navigationCode;

}
