package com.nd.hy.android.elearning.compulsory.data.model;

/**
 * The v1 service's TaskStatus, kept in the v1 database (CompulsoryBase), as v2 has it.
 */
public class TaskStatus extends com.nd.hy.android.elearning.compulsorynew.data.model.TaskStatus {
}
