// Stand-in for the microblog SDK (com.nd.android.weibo, outside code): the body of a new post, sent as JSON.
package com.nd.android.weibo.dao.microblog.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.List;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class MicroblogPublishInfo {

    private String content;
    private String source;
    private String latitude;
    private String longtitude;
    private String city;
    private String address;
    private int publishType;
    private List<Long> forbidtUids;
    private List<Long> permitUids;
    private String imageList;
    private String audioId;
    private String videoId;
    private String voteId;
    private String category;
    private String addition;
    private String scopeId;
    private String scopeType;

    public void setContent(String content) {
        this.content = content;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongtitude(String longtitude) {
        this.longtitude = longtitude;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAdderss(String address) {
        this.address = address;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public void setForbidtUids(List<Long> forbidtUids) {
        this.forbidtUids = forbidtUids;
    }

    public void setPermitUids(List<Long> permitUids) {
        this.permitUids = permitUids;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }

    public void setScopeType(String scopeType) {
        this.scopeType = scopeType;
    }
}
