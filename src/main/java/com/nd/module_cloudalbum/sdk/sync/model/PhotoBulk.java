/*
 * Holds one photo change record mapped to and from JSON with Jackson: the principal, album and
 * photo ids, a version number, the change kind and the photo data itself. Unknown JSON keys are
 * skipped when reading, and null fields are left out when writing.
 */
package com.nd.module_cloudalbum.sdk.sync.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.Photo;

/**
 * Because ver is a primitive long, NON_NULL never drops it: a record whose ver was never set is
 * written with ver 0, while unset ids, crud and photo are left out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class PhotoBulk {
    @JsonProperty("principal_id")
    private String principal_id;
    //云端相册id
    @JsonProperty("album_id")
    private String album_id;
    //照片id
    @JsonProperty("photo_id")
    private String photo_id;
    //版本号
    @JsonProperty("ver")
    private long ver;
    //操作增删改类型
    @JsonProperty("crud")
    private Crud crud;
    //照片信息
    @JsonProperty("photo")
    private Photo photo;

    public String getPrincipal_id() {
        return principal_id;
    }

    public void setPrincipal_id(String principal_id) {
        this.principal_id = principal_id;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public long getVer() {
        return ver;
    }

    public void setVer(long ver) {
        this.ver = ver;
    }

    public Crud getCrud() {
        return crud;
    }

    public void setCrud(Crud crud) {
        this.crud = crud;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }
}
