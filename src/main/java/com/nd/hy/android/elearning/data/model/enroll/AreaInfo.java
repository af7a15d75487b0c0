/*
 * One area row stored through ActiveAndroid. Its columns are set through setters and linked to its
 * parent by parentId.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A province, city or district (table AreaInfo); a city's and a district's parent is its province or city.
 */
@Table(name = "AreaInfo", id = "_id")
@JsonIgnoreProperties(ignoreUnknown = true)
public class AreaInfo extends Model {

    /**
     * The area id as a String, separate from the ActiveAndroid row id.
     */
    @Column(name = "areaId")
    private String areaId;

    @Column(name = "areaName")
    private String areaName;

    /**
     * Holds the parent row's areaId, so children are found by matching this column.
     */
    @Column(name = "parentId")
    private String parentId;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
