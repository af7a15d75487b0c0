package com.nd.hy.android.elearning.compulsorynew.data.model;

/**
 * A recommend banner of the compulsory study (table RecommendsBannerItem), as v2 has it.
 */
public class RecommendsBannerItem extends RecommendsBannerItemV2 {
}
