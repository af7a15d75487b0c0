package com.nd.hy.android.elearning.compulsory.data.model;

/**
 * The v1 service's RankReportInfo, kept in the v1 database (CompulsoryBase), as v2 has it.
 */
public class RankReportInfo extends com.nd.hy.android.elearning.compulsorynew.data.model.RankReportInfo {
}
