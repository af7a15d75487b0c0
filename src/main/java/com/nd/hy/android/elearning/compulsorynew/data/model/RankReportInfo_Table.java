/*
 * Typed DBFlow column names for RankReportInfo; the strings match the field names exactly.
 */
package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the RankReportInfo table.
 */
public class RankReportInfo_Table {

    public static final Property<Long> userId = new Property<>(RankReportInfo.class, "userId");

    /**
     * Capital R, as the field ReportType is spelled.
     */
    public static final Property<Integer> ReportType = new Property<>(RankReportInfo.class, "ReportType");
}
