/*
 * Builds the CompulsoryBase database definition for DBFlow at run time by reflection. The holder
 * constructor registers thirteen model classes, and add turns each into a table named after the
 * class, with one column per instance field. The name and version come from CompulsoryBase.
 */
package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.nd.sdp.android.module.fine.db.FieldsModelAdapter;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The tables of {@link CompulsoryBase}, one column for each field of their models.
 */
public class CompulsoryBase_Database extends DatabaseDefinition {

    /**
     * Registers no tables; only the holder constructor does.
     */
    protected CompulsoryBase_Database() {
    }

    public CompulsoryBase_Database(DatabaseHolder holder) {
        add(holder, TaskRank.class);
        add(holder, CommonTask.class);
        add(holder, RecommendsBannerItem.class);
        add(holder, TaskResourceV2.class);
        add(holder, ModuleSetting.class);
        add(holder, StudyTaskInfo.class);
        add(holder, RecommendsBannerItemV2.class);
        add(holder, StudyStat.class);
        add(holder, StudyLog.class);
        add(holder, TaskResource.class);
        add(holder, RankChangeinfo.class);
        add(holder, RankReportInfo.class);
        add(holder, TaskDetailInfo.class);
    }

    /** A table named as its model's simple name, a column for each field of the model and its superclasses. */
    protected <T> void add(DatabaseHolder holder, Class<T> model) {
        List<String> columns = new ArrayList<>();
        // Walks from the model up to, but not including, Object, so inherited fields become
        // columns too: RecommendsBannerItem declares none and gets userId from
        // RecommendsBannerItemV2.
        for (Class<?> type = model; type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Static fields are skipped, so constants never become columns.
                if (!Modifier.isStatic(field.getModifiers())) {
                    columns.add(field.getName());
                }
            }
        }
        // Binds the class to this database in the holder, so DBFlow lookups for the class find it.
        holder.putDatabaseForTable(model, this);
        modelAdapters.put(model, new FieldsModelAdapter<>(this, model, model.getSimpleName(), columns.toArray(new String[0])));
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
