package com.nd.hy.android.elearning.compulsory.data.model;

/**
 * The v1 service's TaskResource, kept in the v1 database (CompulsoryBase), as v2 has it.
 */
public class TaskResource extends com.nd.hy.android.elearning.compulsorynew.data.model.TaskResource {
}
