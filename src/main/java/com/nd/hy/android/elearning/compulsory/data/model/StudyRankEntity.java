package com.nd.hy.android.elearning.compulsory.data.model;

/**
 * The v1 service's page of a ranking, as v2 answers it.
 */
public class StudyRankEntity<T> extends com.nd.hy.android.elearning.compulsorynew.data.model.StudyRankEntity<T> {
}
