package com.nd.hy.android.elearning.compulsory.data.model;

/**
 * The columns of the v1 RankChangeinfo table, as v2 has them.
 */
public class RankChangeinfo_Table extends com.nd.hy.android.elearning.compulsorynew.data.model.RankChangeinfo_Table {
}
