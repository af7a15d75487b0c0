/*
 * Registers the v1 compulsory tables with DBFlow. The constructor adds each model class to the
 * holder, and the three overrides tie them to CompulsoryBase's class, name and version.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * The tables of the v1 {@link CompulsoryBase}, with the columns of their v2 models.
 */
public class CompulsoryBase_Database extends com.nd.hy.android.elearning.compulsorynew.data.model.CompulsoryBase_Database {

    public CompulsoryBase_Database(DatabaseHolder holder) {
        // Each add registers one model class with this database through the holder; nine are
        // registered.
        add(holder, TaskRank.class);
        add(holder, RecommendsBannerItem.class);
        add(holder, StudyTaskInfo.class);
        add(holder, StudyStat.class);
        add(holder, StudyLog.class);
        add(holder, TaskResource.class);
        add(holder, RankChangeinfo.class);
        add(holder, RankReportInfo.class);
        add(holder, TaskDetailInfo.class);
    }

    @Override
    public Class<?> getAssociatedDatabaseClassFile() {
        return CompulsoryBase.class;
    }

    @Override
    public String getDatabaseName() {
        return CompulsoryBase.NAME;
    }

    @Override
    public int getDatabaseVersion() {
        // The version is read from CompulsoryBase, so changing it there changes the version DBFlow
        // sees.
        return CompulsoryBase.VERSION;
    }
}
