/*
 * Jackson-mapped and Serializable configuration entry with id, key, value, parent key, enabled
 * flag, remark and timestamps, plus a toString that lists every field.
 */
package com.nd.android.homework.model.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class VersionConfig implements Serializable {
    private static final long serialVersionUID = 570074241L;

    @JsonProperty("cfg_id")
    public int configId;

    /**
     * String fields start as empty strings, so they are non-null unless the JSON sends an explicit
     * null.
     */
    @JsonProperty("param_key")
    public String paramKey = "";

    @JsonProperty("param_value")
    public String paramValue = "";

    /**
     * Bound to the p_param_key key even though the field is named as a value.
     */
    @JsonProperty("p_param_key")
    public String parentParamValue = "";

    @JsonProperty("enabled")
    public boolean enable;

    @JsonProperty("remark")
    public String remark = "";

    @JsonProperty("create_time")
    public String createTime = "";

    @JsonProperty("update_time")
    public String updateTime = "";

    /**
     * Prints every field in declaration order; for example, a default instance gives
     * "VersionConfig{configId = 0, paramKey = , ...}".
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VersionConfig{");
        sb.append("configId = ").append(configId).append(", ");
        sb.append("paramKey = ").append(paramKey).append(", ");
        sb.append("paramValue = ").append(paramValue).append(", ");
        sb.append("parentParamValue = ").append(parentParamValue).append(", ");
        sb.append("enable = ").append(enable).append(", ");
        sb.append("remark = ").append(remark).append(", ");
        sb.append("createTime = ").append(createTime).append(", ");
        sb.append("updateTime = ").append(updateTime).append("}");
        return sb.toString();
    }
}
