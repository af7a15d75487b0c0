/*
 * Carries a template album's id, organization id, title and creation time, decoded from JSON and
 * moved between Android components as a Parcel. All four fields are strings: writeToParcel writes
 * them with writeString, and the Parcel constructor reads them back in the same order. A null
 * field round-trips as null. PilotAlbumExt nests one of these under pilot_album.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 试点相册: 服务端给出的相册模板.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class PilotAlbum implements Parcelable {

    @JsonProperty("pilot_album_id")
    private String pilotAlbumId;
    @JsonProperty("org_id")
    private String orgId;
    @JsonProperty("title")
    private String title;
    /**
     * Creation time stays as the raw JSON string; nothing here parses or validates it.
     */
    @JsonProperty("create_time")
    private String createTime;

    public PilotAlbum() {
    }

    public String getPilotAlbumId() {
        return pilotAlbumId;
    }

    public void setPilotAlbumId(String pilotAlbumId) {
        this.pilotAlbumId = pilotAlbumId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pilotAlbumId);
        dest.writeString(orgId);
        dest.writeString(title);
        dest.writeString(createTime);
    }

    public PilotAlbum(Parcel in) {
        pilotAlbumId = in.readString();
        orgId = in.readString();
        title = in.readString();
        createTime = in.readString();
    }

    public static final Creator<PilotAlbum> CREATOR = new PilotAlbumCreator();
}
