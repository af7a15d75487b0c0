/*
 * One study unit of a user, parsed from JSON: its id and type string, a status code, progress,
 * had_period, a free-form extra map and nested display info. Unknown keys are ignored and there
 * are no setters. Lists of this class are what PagerResultUserStudyUnitVo stores as JSON text, so
 * renaming a JSON key here changes how rows already stored decode.
 */
package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Map;

/**
 * 用户的一个学习单元（课程、培训、专业、考试）及其学习状态
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserStudyUnitVo implements Serializable {

    @JsonProperty("unit_id")
    private String unitId;

    @JsonProperty("unit_type")
    private String unitType;

    /** 0 未报名，1 学习中，2 已完成 */
    @JsonProperty("status")
    private int status;

    /**
     * Defaults to 0.0 when the key is absent.
     */
    @JsonProperty("progress")
    private double progress;

    @JsonProperty("had_period")
    private double hadPeriod;

    @JsonProperty("extra")
    private Map<String, Object> extra;

    @JsonProperty("display_info")
    private DisplayInfoVo displayInfoVo;

    public String getUnitId() {
        return unitId;
    }

    public String getUnitType() {
        return unitType;
    }

    public int getStatus() {
        return status;
    }

    public double getProgress() {
        return progress;
    }

    public double getHadPeriod() {
        return hadPeriod;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public DisplayInfoVo getDisplayInfoVo() {
        return displayInfoVo;
    }
}
