package com.nd.hy.android.elearning.compulsory.data.model;

/**
 * The columns of the v1 TaskDetailInfo table, as v2 has them.
 */
public class TaskDetailInfo_Table extends com.nd.hy.android.elearning.compulsorynew.data.model.TaskDetailInfo_Table {
}
