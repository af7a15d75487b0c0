/*
 * Describes a Serializable class record read from JSON, with id, class name and grade name, plus a
 * master flag that Jackson ignores and only setIsMaster sets.
 */
package com.nd.sdp.appraise.entity;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ClassInfo implements Serializable {

    @JsonProperty("class_id")
    private long mClassId;

    @JsonProperty("class_name")
    private String mClassName;

    @JsonProperty("grade_name")
    private String mGradeName;

    /**
     * Defaults to false, since JSON never sets it.
     */
    @JsonIgnore
    private boolean isMaster;

    public long getmClassId() {
        return mClassId;
    }

    public void setmClassId(long mClassId) {
        this.mClassId = mClassId;
    }

    public String getmClassName() {
        return mClassName;
    }

    public void setmClassName(String mClassName) {
        this.mClassName = mClassName;
    }

    /**
     * Turns a null or empty grade into "", so callers can display or concatenate it without a null
     * check.
     */
    public String getmGradeName() {
        if (TextUtils.isEmpty(mGradeName)) {
            return "";
        }
        return mGradeName;
    }

    public void setmGradeName(String mGradeName) {
        this.mGradeName = mGradeName;
    }

    public boolean isMaster() {
        return isMaster;
    }

    public void setIsMaster(boolean isMaster) {
        this.isMaster = isMaster;
    }
}
