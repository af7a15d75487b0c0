package com.nd.hy.android.elearning.compulsory.data.model;

/**
 * The columns of the v1 StudyTaskInfo table, as v2 has them.
 */
public class StudyTaskInfo_Table extends com.nd.hy.android.elearning.compulsorynew.data.model.StudyTaskInfo_Table {
}
