package com.nd.hy.android.elearning.compulsory.data.model;

/**
 * The columns of the v1 RankReportInfo table, as v2 has them.
 */
public class RankReportInfo_Table extends com.nd.hy.android.elearning.compulsorynew.data.model.RankReportInfo_Table {
}
