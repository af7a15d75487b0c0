/*
 * Comment built from server JSON by fromJson; the author is attached afterwards with setUser.
 */
package com.nd.android.weiboui.bean;

import com.nd.smartcan.accountclient.core.User;

import org.json.JSONObject;

/**
 * A comment on a post, with its author.
 */
public class MicroblogCommentExt {

    private String id;
    private String content;
    /**
     * Not read from the JSON; stays null until a caller sets it.
     */
    private User user;

    /**
     * Only id and content are read; missing keys come back as empty strings through optString.
     */
    public static MicroblogCommentExt fromJson(JSONObject json) {
        MicroblogCommentExt comment = new MicroblogCommentExt();
        comment.id = json.optString("id");
        comment.content = json.optString("content");
        return comment;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
