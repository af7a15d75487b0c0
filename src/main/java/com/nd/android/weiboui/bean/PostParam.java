/*
 * Mutable carrier that a compose screen fills and passes to PostTweetService as an Intent extra; a
 * pending MicroblogInfoExt also keeps it so the post can be resent. Being Serializable, it is
 * copied whenever it crosses an Intent, so changes made to one copy do not show up in the other.
 * PrivacyManager reads content, permitUids and forbidtUids to turn some mentions into plain text.
 * No setter checks its input, and every field stays 0, false or null until it is set.
 */
package com.nd.android.weiboui.bean;

import com.nd.android.weibo.bean.user.MicroblogScope;

import java.io.Serializable;
import java.util.List;

/**
 * What the compose screens hand PostTweetService: postType 0 a post, 1 a forward of microblogId
 * (by microblogUserId), 2 a comment on it; the text, who may see it (publishType 0 is public;
 * permitUids, forbidtUids), place, attachments, vote (its JSON), template layout, the local
 * creation time that identifies the pending post, and for a comment its scope.
 */
public class PostParam implements Serializable {

    /**
     * 0, 1 or 2 as listed in the class comment; the forward screen sets 1.
     */
    private int postType;
    /**
     * May carry mention markup that PrivacyManager rewrites before sending.
     */
    private String content;
    private GeoInfo geoInfo;
    private int publishType;
    /**
     * Mentions of these users are turned into plain text by PrivacyManager; null means no one is
     * excluded.
     */
    private List<Long> forbidtUids;
    /**
     * When null or empty, PrivacyManager places no restriction; otherwise any mention of a user
     * outside the list is turned into plain text.
     */
    private List<Long> permitUids;
    private String additionJson;
    /**
     * Paths of pictures on the device that are still to be uploaded.
     */
    private List<String> localImgPathList;
    /**
     * For an attachment that is not yet uploaded, its uri is a local file; after upload its
     * dentryId is set.
     */
    private AttachInfo audioInfo;
    private AttachInfo videoInfo;
    private String voteInfo;
    private String layoutId;
    /**
     * The forward screen sets this to System.currentTimeMillis at the moment the button is tapped.
     */
    private long localCreateAt;
    /**
     * The post being forwarded or commented on; unused for a new post.
     */
    private String microblogId;
    /**
     * The author of that post; the forward screen copies it from the post's uid.
     */
    private long microblogUserId;
    /**
     * On the forward screen this is the "also comment" box; for a comment, createMicroComment
     * sends it as a forward flag.
     */
    private boolean isComposeMore;
    /**
     * Taken from the forward screen's EXTRA_LOCAL_BROADCAST extra, false when that extra is
     * absent.
     */
    private boolean isNeedForwardBroadcast;
    private boolean isNeedCommentBroadcast;
    /**
     * The scope a comment is posted in; may be null.
     */
    private MicroblogScope scope;
    /**
     * Marks a post that failed to send.
     */
    private boolean isFailToSend;

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public GeoInfo getGeoInfo() {
        return geoInfo;
    }

    public void setGeoInfo(GeoInfo geoInfo) {
        this.geoInfo = geoInfo;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public List<Long> getForbidtUids() {
        return forbidtUids;
    }

    public void setForbidtUids(List<Long> forbidtUids) {
        this.forbidtUids = forbidtUids;
    }

    public List<Long> getPermitUids() {
        return permitUids;
    }

    public void setPermitUids(List<Long> permitUids) {
        this.permitUids = permitUids;
    }

    public String getAdditionJson() {
        return additionJson;
    }

    public void setAdditionJson(String additionJson) {
        this.additionJson = additionJson;
    }

    public List<String> getLocalImgPathList() {
        return localImgPathList;
    }

    public void setLocalImgPathList(List<String> localImgPathList) {
        this.localImgPathList = localImgPathList;
    }

    public AttachInfo getAudioInfo() {
        return audioInfo;
    }

    public void setAudioInfo(AttachInfo audioInfo) {
        this.audioInfo = audioInfo;
    }

    public AttachInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(AttachInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public String getVoteInfo() {
        return voteInfo;
    }

    public void setVoteInfo(String voteInfo) {
        this.voteInfo = voteInfo;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public long getLocalCreateAt() {
        return localCreateAt;
    }

    public void setLocalCreateAt(long localCreateAt) {
        this.localCreateAt = localCreateAt;
    }

    public String getMicroblogId() {
        return microblogId;
    }

    public void setMicroblogId(String microblogId) {
        this.microblogId = microblogId;
    }

    public long getMicroblogUserId() {
        return microblogUserId;
    }

    public void setMicroblogUserId(long microblogUserId) {
        this.microblogUserId = microblogUserId;
    }

    public boolean isComposeMore() {
        return isComposeMore;
    }

    public void setComposeMore(boolean composeMore) {
        isComposeMore = composeMore;
    }

    public boolean isNeedForwardBroadcast() {
        return isNeedForwardBroadcast;
    }

    public void setNeedForwardBroadcast(boolean needForwardBroadcast) {
        isNeedForwardBroadcast = needForwardBroadcast;
    }

    public boolean isNeedCommentBroadcast() {
        return isNeedCommentBroadcast;
    }

    public void setNeedCommentBroadcast(boolean needCommentBroadcast) {
        isNeedCommentBroadcast = needCommentBroadcast;
    }

    public MicroblogScope getScope() {
        return scope;
    }

    public void setScope(MicroblogScope scope) {
        this.scope = scope;
    }

    public boolean isFailToSend() {
        return isFailToSend;
    }

    /**
     * Named setIsFailToSend, unlike the other boolean setters, while the getter is isFailToSend.
     */
    public void setIsFailToSend(boolean isFailToSend) {
        this.isFailToSend = isFailToSend;
    }
}
