package com.nd.hy.android.elearning.compulsory.data.model;

/**
 * The columns of the v1 TaskResource table, as v2's TaskResourceV2 has them.
 */
public class TaskResource_Table extends com.nd.hy.android.elearning.compulsorynew.data.model.TaskResourceV2_Table {
}
