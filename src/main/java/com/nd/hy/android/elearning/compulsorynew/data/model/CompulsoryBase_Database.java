package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.nd.sdp.android.module.fine.db.FieldsModelAdapter;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * The tables of {@link CompulsoryBase}, one column for each field of their models.
 */
public class CompulsoryBase_Database extends DatabaseDefinition {

    protected CompulsoryBase_Database() {
    }

    public CompulsoryBase_Database(DatabaseHolder holder) {
        add(holder, TaskRank.class, "projectId", "loginUserId", "taskId", "dateType", "rankType", "isSelf", "updateTime");
        add(holder, CommonTask.class, "taskId", "userId");
        add(holder, RecommendsBannerItem.class, "userId");
        add(holder, TaskResourceV2.class, "taskId", "userId");
        add(holder, ModuleSetting.class, "userId");
        add(holder, StudyTaskInfo.class, "taskId", "title", "userId", "rankNum", "TaskType");
        add(holder, RecommendsBannerItemV2.class, "userId");
        add(holder, StudyStat.class, "userId");
        add(holder, StudyLog.class, "taskId", "userId", "isWeekFinished");
        add(holder, TaskResource.class, "taskId", "userId");
        add(holder, RankChangeinfo.class, "userId", "rank_change_type");
        add(holder, RankReportInfo.class, "userId", "ReportType");
        add(holder, TaskDetailInfo.class, "projectId", "taskId", "userId");
    }

    /** A table named as its model's simple name. */
    protected <T> void add(DatabaseHolder holder, Class<T> model, String... columns) {
        holder.putDatabaseForTable(model, this);
        modelAdapters.put(model, new FieldsModelAdapter<>(this, model, model.getSimpleName(), columns));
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
