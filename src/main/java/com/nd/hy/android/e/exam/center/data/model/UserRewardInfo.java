package com.nd.hy.android.e.exam.center.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * What a session earned, as the service words it; empty when nothing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserRewardInfo implements Serializable {

    private String tip;

    public String getTip() {
        return tip;
    }
}
