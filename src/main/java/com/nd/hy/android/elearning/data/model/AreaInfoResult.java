/*
 * Jackson model of the area answer, holding three flat lists of provinces, cities and districts.
 * Unknown keys are ignored.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * The area data: provinces, cities and districts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AreaInfoResult {

    /**
     * Each list stays null when its key is missing from the answer, so callers must check before
     * iterating.
     */
    @JsonProperty("prov_svr_list")
    private List<AreaInfoSvr> provSvrList;

    @JsonProperty("city_svr_list")
    private List<AreaInfoSvr> citySvrList;

    @JsonProperty("dist_svr_list")
    private List<AreaInfoSvr> distSvrList;

    /**
     * Returns the list itself, not a copy.
     */
    public List<AreaInfoSvr> getProvSvrList() {
        return provSvrList;
    }

    public List<AreaInfoSvr> getCitySvrList() {
        return citySvrList;
    }

    public List<AreaInfoSvr> getDistSvrList() {
        return distSvrList;
    }
}
