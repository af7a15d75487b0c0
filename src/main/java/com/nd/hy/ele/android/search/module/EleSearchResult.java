/*
 * Jackson bean for one search hit, with unknown JSON fields skipped. It has no setters, so Jackson
 * fills the fields through their annotated names. custom_type and custom_id later choose the page
 * URI that a click opens.
 */
package com.nd.hy.ele.android.search.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 一条搜索结果：学习资源的类型、id 与标题
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleSearchResult {

    @JsonProperty("custom_type")
    private String customType;

    @JsonProperty("custom_id")
    private String customId;

    @JsonProperty("title")
    private String title;

    public String getCustomType() {
        return customType;
    }

    public String getCustomId() {
        return customId;
    }

    public String getTitle() {
        return title;
    }
}
