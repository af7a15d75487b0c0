/*
 * Jackson model for one item that keeps only its code and ignores other fields.
 */
package com.nd.module_cloudalbum.analyze.renrentong.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ItemResponse {
    @JsonProperty("code")
    private String code;

    /**
     * Returns null when the item had no code.
     */
    public String getCode() {
        return code;
    }
}
