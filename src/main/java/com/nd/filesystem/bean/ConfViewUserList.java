/*
 * Wraps the conference member list, which Jackson fills from the JSON array under the key
 * "member".
 */
package com.nd.filesystem.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 用户列表
 */
public class ConfViewUserList {
    /**
     * conferencing 用户列表
     */
    @JsonProperty("member")
    private List<ViewMember> userList;

    public List<ViewMember> getUserList() {
        return userList;
    }

    public void setUserList(List<ViewMember> list) {
        this.userList = list;
    }


}
