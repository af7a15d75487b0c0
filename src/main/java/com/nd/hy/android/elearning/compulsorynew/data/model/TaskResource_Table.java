package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the TaskResource table.
 */
public class TaskResource_Table {

    public static final Property<String> taskId = new Property<>(TaskResource.class, "taskId");

    public static final Property<Long> userId = new Property<>(TaskResource.class, "userId");
}
