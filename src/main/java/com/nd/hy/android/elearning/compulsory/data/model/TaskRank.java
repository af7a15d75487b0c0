package com.nd.hy.android.elearning.compulsory.data.model;

/**
 * The v1 service's TaskRank, kept in the v1 database (CompulsoryBase), as v2 has it.
 */
public class TaskRank extends com.nd.hy.android.elearning.compulsorynew.data.model.TaskRank {
}
