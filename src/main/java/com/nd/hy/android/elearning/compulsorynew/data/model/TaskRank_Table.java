/*
 * Typed DBFlow column names for TaskRank: one for each key a ranking row is kept under, plus
 * isSelf.
 */
package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the TaskRank table.
 */
public class TaskRank_Table {

    public static final Property<String> projectId = new Property<>(TaskRank.class, "projectId");

    /**
     * The signed-in user the list was fetched for, not the ranked user.
     */
    public static final Property<Long> loginUserId = new Property<>(TaskRank.class, "loginUserId");

    public static final Property<String> taskId = new Property<>(TaskRank.class, "taskId");

    public static final Property<Integer> dateType = new Property<>(TaskRank.class, "dateType");

    public static final Property<Integer> rankType = new Property<>(TaskRank.class, "rankType");

    /**
     * True only on the user's own row.
     */
    public static final Property<Boolean> isSelf = new Property<>(TaskRank.class, "isSelf");
}
