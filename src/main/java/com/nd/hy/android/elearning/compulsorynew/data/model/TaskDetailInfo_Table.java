/*
 * Typed DBFlow column names for TaskDetailInfo; with project, task and user columns, a query can
 * pin a row to one task of one user in one project.
 */
package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the TaskDetailInfo table.
 */
public class TaskDetailInfo_Table {

    public static final Property<String> projectId = new Property<>(TaskDetailInfo.class, "projectId");

    public static final Property<String> taskId = new Property<>(TaskDetailInfo.class, "taskId");

    public static final Property<Long> userId = new Property<>(TaskDetailInfo.class, "userId");
}
