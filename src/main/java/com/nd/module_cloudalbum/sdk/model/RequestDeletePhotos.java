/*
 * Request body holding the ids under photo_ids. The setter keeps the caller's list itself, so
 * later changes to that list show up in the body.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 批量删除相片的请求体.
 */
public class RequestDeletePhotos {

    @JsonProperty("photo_ids")
    private List<String> photoIds;

    public List<String> getPhotoIds() {
        return photoIds;
    }

    public void setPhotoIds(List<String> photoIds) {
        this.photoIds = photoIds;
    }
}
