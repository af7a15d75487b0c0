package com.nd.hy.android.elearning.compulsory.view.utils;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;

/**
 * The rows of one v1 model that match its conditions, written as the compulsory study writes them.
 */
public class DbBaseModelDao<T> extends com.nd.hy.android.elearning.compulsorynew.view.utils.DbBaseModelDao<T> {

    public DbBaseModelDao(Class<T> model, SQLCondition... conditions) {
        super(model, conditions);
    }
}
