// Stand-in for the microblog SDK (com.nd.android.weibo, outside code): the body of a forward, sent as JSON.
package com.nd.android.weibo.dao.microblog.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.List;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class MicroblogRepostInfo {

    private String id;
    private String content;
    private String source;
    private int publishType;
    private List<Long> forbidtUids;
    private List<Long> permitUids;
    private String latitude;
    private String longtitude;
    private String city;
    private String address;
    private String scopeId;
    private String scopeType;

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSource(String source) {
        this.source = source;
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

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }

    public void setScopeType(String scopeType) {
        this.scopeType = scopeType;
    }
}
