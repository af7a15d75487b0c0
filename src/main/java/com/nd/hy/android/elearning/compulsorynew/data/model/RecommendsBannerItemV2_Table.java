/*
 * The userId column of RecommendsBannerItemV2; the v1 RecommendsBannerItem_Table inherits this
 * same property, bound to RecommendsBannerItemV2.class.
 */
package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the RecommendsBannerItemV2 table.
 */
public class RecommendsBannerItemV2_Table {

    public static final Property<Long> userId = new Property<>(RecommendsBannerItemV2.class, "userId");
}
