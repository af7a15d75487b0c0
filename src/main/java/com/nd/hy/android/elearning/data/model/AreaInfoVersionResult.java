/*
 * Area data version, both parsed from JSON and stored as an ActiveAndroid row.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The version of the area data (table AreaInfoVersionResult).
 */
@Table(name = "AreaInfoVersionResult")
@JsonIgnoreProperties(ignoreUnknown = true)
public class AreaInfoVersionResult extends Model {

    /**
     * Persisted in the version column. It is an int, so a missing key leaves it at 0.
     */
    @JsonProperty("version")
    @Column(name = "version")
    private int version;

    public int getVersion() {
        return version;
    }
}
