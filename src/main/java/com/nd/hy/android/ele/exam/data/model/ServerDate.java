/*
 * Carries the service's date as an unparsed string, which callers must parse before comparing it
 * with local time.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The exam service's clock.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerDate implements Serializable {

    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
