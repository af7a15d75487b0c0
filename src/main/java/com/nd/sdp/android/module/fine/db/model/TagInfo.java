/*
 * One recommendation tag read from JSON, with each listed field stored in its own fine_tag_info
 * column named after the field.
 */
package com.nd.sdp.android.module.fine.db.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 推荐标签（表 fine_tag_info）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TagInfo {

    /**
     * The long fields are stored as text and read back with Long.valueOf. A NULL column leaves the
     * field at 0.
     */
    @JsonProperty("id")
    String id;
    @JsonProperty("create_user_id")
    long createUserId;
    @JsonProperty("update_user_id")
    long updateUserId;
    @JsonProperty("app_store_object_url")
    String appStoreObjectUrl;
    @JsonProperty("status")
    long status;
    @JsonProperty("custom_id_title")
    String customIdTitle;
    @JsonProperty("title")
    String title;
    @JsonProperty("custom_id")
    String customId;
    @JsonProperty("update_time")
    String updateTime;
    @JsonProperty("app_store_object_id")
    String appStoreObjectId;
    @JsonProperty("sort_number")
    long sortNumber;
    @JsonProperty("create_time")
    String createTime;
    @JsonProperty("custom_order_by")
    long customOrderBy;
    @JsonProperty("custom_id_type")
    String customIdType;
    @JsonProperty("custom_type")
    String customType;
    @JsonProperty("project_id")
    long projectId;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getSortNumber() {
        return sortNumber;
    }
}
