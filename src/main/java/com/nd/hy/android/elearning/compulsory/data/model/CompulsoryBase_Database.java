package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * The tables of the v1 {@link CompulsoryBase}, with the columns of their v2 models.
 */
public class CompulsoryBase_Database extends com.nd.hy.android.elearning.compulsorynew.data.model.CompulsoryBase_Database {

    public CompulsoryBase_Database(DatabaseHolder holder) {
        add(holder, TaskRank.class, "projectId", "loginUserId", "taskId", "dateType", "rankType", "isSelf", "updateTime");
        add(holder, RecommendsBannerItem.class, "userId");
        add(holder, StudyTaskInfo.class, "taskId", "title", "userId", "rankNum", "TaskType");
        add(holder, StudyStat.class, "userId");
        add(holder, StudyLog.class, "taskId", "userId", "isWeekFinished");
        add(holder, TaskResource.class, "taskId", "userId");
        add(holder, RankChangeinfo.class, "userId", "rank_change_type");
        add(holder, RankReportInfo.class, "userId", "ReportType");
        add(holder, TaskDetailInfo.class, "projectId", "taskId", "userId");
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
        return CompulsoryBase.VERSION;
    }
}
