package com.nd.hy.android.ele.exam.data.service.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The error body the exam service answers with: a code such as "WAF/AUXO_EXAM_NEEDJOINING_SUBMIT" and
 * a message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorEntry {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
