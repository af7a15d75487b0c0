/*
 * One recommendation slot for a project: its config and its list of items, both stored as JSON
 * text in fine_recommend_info next to the numeric project id.
 */
package com.nd.sdp.android.module.fine.db.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 一个推荐位：配置与内容（表 fine_recommend_info）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendInfo {

    /** 推荐位配置：id 与内容类型 */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RecommendConfig implements Serializable {

        /**
         * The slot config keeps only its id and custom type, and unknown JSON keys are ignored.
         */
        @JsonProperty("id")
        long id;

        @JsonProperty("custom_type")
        String customType;

        public long getId() {
            return id;
        }

        public String getCustomType() {
            return customType;
        }
    }

    /**
     * Stored as text and read back with Long.valueOf. It has a setter, so a caller can set it
     * after parsing.
     */
    @JsonProperty("project_id")
    long projectId;

    @JsonProperty("recommend_config")
    RecommendConfig recommendConfig;

    /**
     * Read back as a List<RecommendContent> because the adapter parses it using the field's
     * generic type. It is null when the key is absent from the JSON or the column is NULL.
     */
    @JsonProperty("recommend_content_list")
    List<RecommendContent> recommendContentList;

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public RecommendConfig getRecommendConfig() {
        return recommendConfig;
    }

    public List<RecommendContent> getRecommendContentList() {
        return recommendContentList;
    }
}
