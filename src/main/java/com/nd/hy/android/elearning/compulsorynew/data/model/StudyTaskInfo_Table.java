/*
 * Typed DBFlow column names for StudyTaskInfo, each equal to the model's field name.
 */
package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the StudyTaskInfo table.
 */
public class StudyTaskInfo_Table {

    public static final Property<String> taskId = new Property<>(StudyTaskInfo.class, "taskId");

    public static final Property<Long> userId = new Property<>(StudyTaskInfo.class, "userId");

    public static final Property<Integer> rankNum = new Property<>(StudyTaskInfo.class, "rankNum");

    /**
     * TaskType has no JSON key; it is filled by setTaskType with the type of list a row was
     * fetched in.
     */
    public static final Property<Integer> TaskType = new Property<>(StudyTaskInfo.class, "TaskType");
}
