package com.nd.hy.android.elearning.compulsory.data.model;

/**
 * The v1 compulsory study's local database: what the v1 service answered, kept per user.
 */
public class CompulsoryBase {
    public static final String NAME = "ForceLearning";
    public static final int VERSION = 1;
}
