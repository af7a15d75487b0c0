/*
 * Typed DBFlow column names for RankChangeinfo; each string must equal the model's field name,
 * since field names are the columns.
 */
package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the RankChangeinfo table.
 */
public class RankChangeinfo_Table {

    public static final Property<Long> userId = new Property<>(RankChangeinfo.class, "userId");

    public static final Property<Integer> rank_change_type = new Property<>(RankChangeinfo.class, "rank_change_type");
}
