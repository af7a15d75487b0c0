/*
 * A pending registration read from JSON: the unit id, its object type as a string, and nested
 * display info parsed into DisplayInfoVo. Unknown keys are ignored, and with no setters the fields
 * are set only by Jackson.
 */
package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 待审核的报名
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Registration implements Serializable {

    @JsonProperty("unit_id")
    private String unitId;

    @JsonProperty("object_type")
    private String objectType;

    @JsonProperty("display_info")
    private DisplayInfoVo displayInfoVo;

    public String getUnitId() {
        return unitId;
    }

    public String getObjectType() {
        return objectType;
    }

    public DisplayInfoVo getDisplayInfoVo() {
        return displayInfoVo;
    }
}
