package com.nd.hy.android.elearning.compulsorynew.data.model;

/**
 * The compulsory study's local database: what the service answered, kept per user (see ApiManager).
 */
public class CompulsoryBase {
    public static final String NAME = "ForceLearningNew";
    public static final int VERSION = 1;
}
