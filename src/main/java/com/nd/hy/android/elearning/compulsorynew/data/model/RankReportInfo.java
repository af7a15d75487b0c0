package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A row of the user's rank report (table RankReportInfo), kept per report type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RankReportInfo {

    private long userId;

    private int ReportType;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setReportType(int ReportType) {
        this.ReportType = ReportType;
    }
}
