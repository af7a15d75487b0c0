/*
 * Names the taskId and userId columns of TaskResourceV2 as typed DBFlow properties, so queries and
 * conditions can refer to them without raw column strings.
 */
package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the TaskResourceV2 table.
 */
public class TaskResourceV2_Table {

    public static final Property<String> taskId = new Property<>(TaskResourceV2.class, "taskId");

    public static final Property<Long> userId = new Property<>(TaskResourceV2.class, "userId");
}
