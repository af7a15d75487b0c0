/*
 * Read-only conference details: id, name, group id, conversation id and creator uid; fields have
 * no setters, so only package code or reflection fills them.
 */
package com.nd.android.syncdoc.sdk.msgbean;

/**
 * 成员变动消息中的会议信息
 */
public class ConfDetailInfo {

    String conference_id;
    String name;
    String gid;
    String convid;
    String creator_uid;

    public String getConference_id() {
        return conference_id;
    }

    public String getName() {
        return name;
    }

    public String getGid() {
        return gid;
    }

    public String getConvid() {
        return convid;
    }

    public String getCreator_uid() {
        return creator_uid;
    }
}
