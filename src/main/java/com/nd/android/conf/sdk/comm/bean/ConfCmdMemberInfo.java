/*
 * Serializable conference details attached to member add and delete notifications. Each field is a
 * string read from the JSON key of the same name listed below.
 */
package com.nd.android.conf.sdk.comm.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ConfCmdMemberInfo implements Serializable {

    /**
     * @param "conference_id": "",
     "convid": "",
     "create_time": "",
     "creator_uid": "",
     "dentry_id": "",
     "gid": "",
     "name": "",
     "num": "",
     "org_id": "",
     "vconf_id": "",
     "vconf_uri": ""
     */
    @JsonProperty("conference_id")
    private String conference_id;

    /**
     * Returns an empty string instead of null when the id is absent, so callers can compare or
     * concatenate it without a null check; every other getter here returns null in that case.
     */
    public String getConference_id() {
        return conference_id == null? "":conference_id;
    }
    @JsonProperty("convid")
    private String convid;

    public String getConvid() {
        return convid;
    }

    @JsonProperty("create_time")
    private String create_time;

    public String getCreate_time() {
        return create_time;
    }

    @JsonProperty("creator_uid")
    private String creator_uid;

    public String getCreator_uid() {
        return creator_uid;
    }

    @JsonProperty("dentry_id")
    private String dentry_id;

    public String getDentry_id() {
        return dentry_id;
    }

    /**
     * This gid is kept as a string, while CnfMemberDeleteResult holds its own gid as an int, so
     * the two cannot be compared directly without converting one of them.
     */
    @JsonProperty("gid")
    private String gid;


    @JsonProperty("name")
    private String name;

    @JsonProperty("num")
    private String num;

    @JsonProperty("org_id")
    private String org_id;

    @JsonProperty("vconf_id")
    private String vconf_id;

    @JsonProperty("vconf_uri")
    private String vconf_uri;

    public String getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getOrg_id() {
        return org_id;
    }

    public String getVconf_id() {
        return vconf_id;
    }

    public String getVconf_uri() {
        return vconf_uri;
    }

}
