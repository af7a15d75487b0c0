package com.nd.hy.android.elearning.compulsory.data.model;

/**
 * The v1 service's page of study logs, as v2 answers it.
 */
public class StudyLogEntity<T> extends com.nd.hy.android.elearning.compulsorynew.data.model.StudyLogEntity<T> {
}
