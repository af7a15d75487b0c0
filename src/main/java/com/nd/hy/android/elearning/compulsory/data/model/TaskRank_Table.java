package com.nd.hy.android.elearning.compulsory.data.model;

/**
 * The columns of the v1 TaskRank table, as v2 has them.
 */
public class TaskRank_Table extends com.nd.hy.android.elearning.compulsorynew.data.model.TaskRank_Table {
}
