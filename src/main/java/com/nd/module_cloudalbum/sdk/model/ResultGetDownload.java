/*
 * Jackson target for one string under the download key. Other keys are skipped, and a missing key
 * leaves the value null.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 相片原图的下载地址.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetDownload {

    @JsonProperty("download")
    private String download;

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }
}
