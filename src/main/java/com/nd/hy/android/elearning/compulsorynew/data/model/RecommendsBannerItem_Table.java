package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the RecommendsBannerItem table.
 */
public class RecommendsBannerItem_Table {

    public static final Property<Long> userId = new Property<>(RecommendsBannerItem.class, "userId");
}
