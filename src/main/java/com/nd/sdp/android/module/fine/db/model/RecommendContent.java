/*
 * One recommended item read from JSON, kept inside RecommendInfo's content list and stored with
 * that list as JSON text.
 */
package com.nd.sdp.android.module.fine.db.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 推荐位里的一项内容（课程、培训等），带所在推荐位的类型
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendContent implements Serializable {

    @JsonProperty("custom_id")
    String customId;

    /**
     * The only setter in this class, so the type can be overwritten after parsing.
     */
    @JsonProperty("custom_type")
    String customType;

    @JsonProperty("title")
    String title;

    /**
     * Has no getter, but it still round-trips through JSON because Jackson reads and writes
     * annotated fields.
     */
    @JsonProperty("cover")
    String cover;

    public String getCustomId() {
        return customId;
    }

    public String getCustomType() {
        return customType;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public String getTitle() {
        return title;
    }
}
