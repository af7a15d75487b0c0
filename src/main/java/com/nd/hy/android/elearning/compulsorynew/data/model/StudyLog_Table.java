/*
 * Typed DBFlow column names for StudyLog; they are the Java field names, not the JSON keys task_id
 * and user_id.
 */
package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the StudyLog table.
 */
public class StudyLog_Table {

    public static final Property<String> taskId = new Property<>(StudyLog.class, "taskId");

    public static final Property<Long> userId = new Property<>(StudyLog.class, "userId");
}
