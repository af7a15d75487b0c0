/*
 * Jackson model for a response holding an items array; unknown fields are skipped and null fields
 * are left out on output.
 */
package com.nd.module_cloudalbum.analyze.renrentong.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ItemListResponse {

    /**
     * Stays null when the body has no items field.
     */
    @JsonProperty("items")
    private List<ItemResponse> items;

    public List<ItemResponse> getItems() {
        return items;
    }
}
