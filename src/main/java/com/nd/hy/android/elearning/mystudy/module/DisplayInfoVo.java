/*
 * Holds the display part of a study unit read from JSON: title, cover URL and a free-form extra
 * map. Unknown keys are skipped, and with no setters the fields are filled only by Jackson.
 */
package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Map;

/**
 * 学习单元的展示信息：标题、封面与扩展字段
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DisplayInfoVo implements Serializable {

    @JsonProperty("title")
    private String title;

    @JsonProperty("cover_url")
    private String coverUrl;

    /**
     * Values keep whatever types Jackson gives untyped JSON, so callers must cast them.
     */
    @JsonProperty("extra")
    private Map<String, Object> extra;

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }
}
