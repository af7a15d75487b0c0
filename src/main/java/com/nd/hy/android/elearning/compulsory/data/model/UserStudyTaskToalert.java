package com.nd.hy.android.elearning.compulsory.data.model;

/**
 * The v1 service's UserStudyTaskToalert, kept in the v1 database (CompulsoryBase), as v2 has it.
 */
public class UserStudyTaskToalert extends com.nd.hy.android.elearning.compulsorynew.data.model.UserStudyTaskToalert {
}
