/*
 * Jackson-mapped and Serializable navigation menu entry holding availability, jump uri, title,
 * code and icon URL, plus a mark flag that carries no annotation.
 */
package com.nd.android.homework.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Unknown keys are skipped, so extra menu fields from the server do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NavigationMenu implements Serializable {
    private static final long serialVersionUID = 75454424L;
    /**
     * 是否可用
     */
    @JsonProperty
    public boolean status;
    /**
     * 跳转地址
     */
    @JsonProperty
    public String uri;
    /**
     * 标题
     */
    @JsonProperty
    public String title;
    /**
     * 字符码
     */
    @JsonProperty("code")
    public String navigationCode;
    /**
     * icon资源
     */
    @JsonProperty("icon_url")
    public String iconUrl;
    /**
     * 状态
     */
    public boolean mark;
}
