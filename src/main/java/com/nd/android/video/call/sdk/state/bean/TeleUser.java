/*
 * Pairs a signalling user's uid with a terminal type, and setters can change both.
 */
package com.nd.android.video.call.sdk.state.bean;

/**
 * 信令中的用户：uid 与终端类型（1 为android，-1 未知）
 */
public class TeleUser {

    String uid;
    int type;

    public TeleUser(String uid) {
        // The one-argument constructor sets the type to 1.
        this(uid, 1);
    }

    public TeleUser(String uid, int type) {
        this.uid = uid;
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
