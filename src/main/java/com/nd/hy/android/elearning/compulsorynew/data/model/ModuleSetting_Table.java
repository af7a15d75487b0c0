package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the ModuleSetting table.
 */
public class ModuleSetting_Table {

    public static final Property<Long> userId = new Property<>(ModuleSetting.class, "userId");
}
