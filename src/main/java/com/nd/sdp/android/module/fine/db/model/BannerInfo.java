/*
 * Holds one banner read from JSON; its fields are stored in fine_banner_info under their field
 * names.
 */
package com.nd.sdp.android.module.fine.db.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 首页横幅（表 fine_banner_info）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerInfo {

    /**
     * The fields are package-private and have no setters, so Jackson fills them through the
     * annotations and FieldsModelAdapter fills them by reflection.
     */
    @JsonProperty("id")
    String id;

    @JsonProperty("title")
    String title;

    @JsonProperty("image_url")
    String imageUrl;

    @JsonProperty("cmd")
    String cmd;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCmd() {
        return cmd;
    }
}
