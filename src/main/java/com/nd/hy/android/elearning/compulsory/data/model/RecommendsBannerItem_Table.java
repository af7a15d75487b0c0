package com.nd.hy.android.elearning.compulsory.data.model;

/**
 * The columns of the v1 RecommendsBannerItem table, as v2's RecommendsBannerItemV2 has them.
 */
public class RecommendsBannerItem_Table extends com.nd.hy.android.elearning.compulsorynew.data.model.RecommendsBannerItemV2_Table {
}
