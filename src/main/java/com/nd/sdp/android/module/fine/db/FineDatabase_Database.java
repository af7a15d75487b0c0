/*
 * Registers the fine module's local database and its three tables with a DbFlow database holder.
 * Each table is backed by a FieldsModelAdapter rather than a generated adapter.
 */
package com.nd.sdp.android.module.fine.db;

import com.nd.sdp.android.module.fine.db.model.BannerInfo;
import com.nd.sdp.android.module.fine.db.model.RecommendInfo;
import com.nd.sdp.android.module.fine.db.model.TagInfo;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * 精品模块的本地库：横幅、推荐位、标签
 */
public final class FineDatabase_Database extends DatabaseDefinition {

    public FineDatabase_Database(DatabaseHolder holder) {
        // Each model class is first mapped to this database and then given an adapter whose column
        // list names its fields. A field added to a model is stored only after its name is added
        // to that list.
        holder.putDatabaseForTable(BannerInfo.class, this);
        holder.putDatabaseForTable(RecommendInfo.class, this);
        holder.putDatabaseForTable(TagInfo.class, this);
        modelAdapters.put(BannerInfo.class, new FieldsModelAdapter<>(this, BannerInfo.class, "fine_banner_info",
                "id", "title", "imageUrl", "cmd"));
        modelAdapters.put(RecommendInfo.class, new FieldsModelAdapter<>(this, RecommendInfo.class, "fine_recommend_info",
                "projectId", "recommendConfig", "recommendContentList"));
        modelAdapters.put(TagInfo.class, new FieldsModelAdapter<>(this, TagInfo.class, "fine_tag_info",
                "id", "createUserId", "customOrderBy", "customIdTitle", "createTime", "customType", "customId", "title",
                "updateTime", "updateUserId", "sortNumber", "customIdType", "appStoreObjectUrl", "projectId",
                "appStoreObjectId", "status"));
    }

    @Override
    public String getDatabaseName() {
        return "FineDatabase";
    }

    /**
     * Stays at version 1. The creation queries use IF NOT EXISTS, so a changed column list does
     * not alter a table that already exists.
     */
    @Override
    public int getDatabaseVersion() {
        return 1;
    }
}
