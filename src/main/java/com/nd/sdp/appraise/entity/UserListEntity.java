/*
 * Jackson mapping for a student list response: items holds entries with user_id and real_name, and
 * unknown fields are ignored at both levels.
 */
package com.nd.sdp.appraise.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 班级学生列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserListEntity {
    @JsonProperty("items")
    private List<User> mItems;

    public List<User> getmItems() {
        return mItems;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class User {
        /**
         * Primitive long, so a missing user_id reads as 0.
         */
        @JsonProperty("user_id")
        private long mUserId;

        @JsonProperty("real_name")
        private String mUserName;

        public long getmUserId() {
            return mUserId;
        }

        public String getmUserName() {
            return mUserName;
        }
    }
}
