/*
 * Jackson model for a submitted form's details. Only the uploaded file list is read, and it is
 * null when absent.
 */
package com.nd.hy.android.enroll.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 已提交报名表的详情：其中上传文件的地址
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserEnrollFormDetail {

    @JsonProperty("setting_files")
    private List<SettingFile> settingFiles;

    public List<SettingFile> getSettingFiles() {
        return settingFiles;
    }
}
