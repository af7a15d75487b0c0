package com.nd.sdp.android.webstorm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One item of a title bar menu: icon_url, label and func are read into iconUrl, actionLabel and
 * jsFunc.
 */
public class TitleBarMoreItem implements Serializable {
    private static final long serialVersionUID = 1354654796L;

    @JsonProperty("icon_url")
    public String iconUrl;

    @JsonProperty("func")
    public String jsFunc;

    @JsonProperty("label")
    public String actionLabel;
}
