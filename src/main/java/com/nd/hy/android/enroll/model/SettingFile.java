/*
 * Jackson model for one uploaded file in UserEnrollFormDetail: its id and its list of URLs, which
 * is null when the key is absent.
 */
package com.nd.hy.android.enroll.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 报名表里上传的文件：内容服务的文件 id 与下载地址
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SettingFile {

    @JsonProperty("id")
    private String id;

    @JsonProperty("urls")
    private List<String> urls;

    public String getId() {
        return id;
    }

    public List<String> getUrls() {
        return urls;
    }
}
