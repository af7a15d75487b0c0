package com.nd.hy.android.elearning.compulsorynew.data.model;

/**
 * A resource of a compulsory task (table TaskResource), as v2 has it.
 */
public class TaskResource extends TaskResourceV2 {
}
