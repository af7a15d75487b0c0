/*
 * One page of a user's study units, read from JSON (count and items) and also kept as a database
 * row. Callers set did, status and unitType before saving; these have no JSON mapping, and did is
 * the primary key, so there is one row per did.
 */
package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * 我的学习的一页（表 pager_result_user_study_unit_vo 缓存首页，did 为缓存键）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PagerResultUserStudyUnitVo extends BaseModel {

    /**
     * Package-private so the adapter in this package can read and write the field directly.
     */
    String did;

    String status;

    String unitType;

    /**
     * Stays 0 when the key is absent, as in the empty page that MockClientApi emits.
     */
    @JsonProperty("count")
    int totalCount;

    @JsonProperty("items")
    List<UserStudyUnitVo> items;

    public void setDid(String did) {
        this.did = did;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<UserStudyUnitVo> getItems() {
        return items;
    }
}
