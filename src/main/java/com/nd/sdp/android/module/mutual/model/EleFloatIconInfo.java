/*
 * Jackson model for the study home page's floating icon: the image address and the cmp page a tap
 * opens, with unknown JSON fields ignored.
 */
package com.nd.sdp.android.module.mutual.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 学习首页的悬浮图标：图片与点击打开的页面
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleFloatIconInfo {

    @JsonProperty("icon_url")
    private String iconUrl;

    @JsonProperty("cmp")
    private String cmp;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCmp() {
        return cmp;
    }
}
