/*
 * Plain data holder for a user in the flower task: uid, nickname, department name and whether
 * flowers were already sent to them, with nothing beyond getters and setters.
 */
package com.nd.android.backpacksystem.sdk.bean;

/**
 * A user of the flower task: who, their department, and whether I sent them flowers.
 */
public class FlowerUserInfo {

    private long uid;
    private String nickName;
    private String departName;
    /**
     * Read with isSend and written with setIsSend.
     */
    private boolean isSend;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setIsSend(boolean isSend) {
        this.isSend = isSend;
    }
}
