package com.nd.hy.android.elearning.compulsory.data.model;

/**
 * The v1 service's page of a list, as v2 answers it.
 */
public class BaseListEntity<T> extends com.nd.hy.android.elearning.compulsorynew.data.model.BaseListEntity<T> {
}
