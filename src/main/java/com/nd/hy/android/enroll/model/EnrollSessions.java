/*
 * Jackson model for an upload session from the gateway's getUploadSession call: the target path
 * and the session id. Unknown keys are ignored.
 */
package com.nd.hy.android.enroll.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 内容服务的上传会话：目录与会话 id
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnrollSessions {

    @JsonProperty("path")
    private String path;

    @JsonProperty("session")
    private String session;

    public String getPath() {
        return path;
    }

    public String getSession() {
        return session;
    }
}
