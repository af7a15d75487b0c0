/*
 * Post model built from server JSON by fromJson, or created locally for a pending post with its
 * PostParam attached. It is Serializable so it can travel in Intent extras and be stored as a blob
 * by MicroBlogInfoDao. The author is transient, so any copy read back from serialized bytes has a
 * null user. favoriteInfo is null when the server sent no favorite flag, and CollectInterction
 * treats that as not collected. scopeExtend, orgId and vorgId are write-only here.
 */
package com.nd.android.weiboui.bean;

import com.nd.smartcan.accountclient.core.User;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A post as the screens hold it: the server's fields, its author, and while it is pending, the
 * PostParam it was composed with and where it goes.
 */
public class MicroblogInfoExt implements Serializable {

    /** Whether I collected the post, and how many did. */
    public static class FavoriteInfo implements Serializable {
        /**
         * Whether the current user has collected the post.
         */
        private boolean favorite;
        /**
         * The number of users who collected it.
         */
        private long count;

        public boolean isFavorite() {
            return favorite;
        }

        public long getCount() {
            return count;
        }

        /**
         * Sets both values together, so the count always matches the flag it came with.
         */
        public void set(boolean favorite, long count) {
            this.favorite = favorite;
            this.count = count;
        }
    }

    private String id;
    private String content;
    private long uid;
    private int publishType;
    private long retweetNum;
    /**
     * Null unless the JSON carried a favorite key.
     */
    private FavoriteInfo favoriteInfo;
    /**
     * Set for a post composed locally and waiting to be sent; null for posts read from the server.
     */
    private PostParam postParam;
    /**
     * Stored as local_create_at by MicroBlogInfoDao.insertFailedMicroblog to group a user's failed
     * posts.
     */
    private long lTimestamp;
    private String scopeId;
    private String scopeType;
    private String scopeExtend;
    private String orgId;
    private String vorgId;
    /**
     * Transient: left out of serialization, so it is lost when the post goes through an Intent or
     * the local store.
     */
    private transient User user;

    public static MicroblogInfoExt fromJson(JSONObject json) {
        MicroblogInfoExt microblog = new MicroblogInfoExt();
        microblog.id = json.optString("id");
        microblog.content = json.optString("content");
        microblog.uid = json.optLong("uid");
        microblog.publishType = json.optInt("publish_type");
        microblog.retweetNum = json.optLong("retweet_num");
        microblog.scopeId = json.optString("scope_id");
        microblog.scopeType = json.optString("scope_type");
        // The favorite_num count is read only when the favorite flag itself is present.
        if (json.has("favorite")) {
            microblog.favoriteInfo = new FavoriteInfo();
            // A missing favorite_num gives a count of 0.
            microblog.favoriteInfo.set(json.optBoolean("favorite"), json.optLong("favorite_num"));
        }
        return microblog;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getUid() {
        return uid;
    }

    public int getPublishType() {
        return publishType;
    }

    public long getRetweetNum() {
        return retweetNum;
    }

    public FavoriteInfo getFavoriteInfo() {
        return favoriteInfo;
    }

    public void setFavoriteInfo(FavoriteInfo favoriteInfo) {
        this.favoriteInfo = favoriteInfo;
    }

    public PostParam getPostParam() {
        return postParam;
    }

    public void setPostParam(PostParam postParam) {
        this.postParam = postParam;
    }

    public long getLTimestamp() {
        return lTimestamp;
    }

    public void setLTimestamp(long lTimestamp) {
        this.lTimestamp = lTimestamp;
    }

    public String getScopeId() {
        return scopeId;
    }

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }

    public String getScopeType() {
        return scopeType;
    }

    public void setScopeType(String scopeType) {
        this.scopeType = scopeType;
    }

    public void setScopeExtend(String scopeExtend) {
        this.scopeExtend = scopeExtend;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setVorgId(String vorgId) {
        this.vorgId = vorgId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
