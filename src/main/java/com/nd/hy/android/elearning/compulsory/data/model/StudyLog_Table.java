package com.nd.hy.android.elearning.compulsory.data.model;

/**
 * The columns of the v1 StudyLog table, as v2 has them.
 */
public class StudyLog_Table extends com.nd.hy.android.elearning.compulsorynew.data.model.StudyLog_Table {
}
