/*
 * Immutable record of one queued social animation: the sending user's id, the sender type and the
 * action code, set once and only read back.
 */
package com.nd.conference.bean;

/**
 * 排队播放的一个互动动画
 */
public class ConfSocialAnimTask {

    private final String user_id;
    private final int fromtype;
    private final int action;

    public ConfSocialAnimTask(String userId, int fromtype, int action) {
        this.user_id = userId;
        this.fromtype = fromtype;
        this.action = action;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getFromtype() {
        return fromtype;
    }

    public int getAction() {
        return action;
    }
}
