/*
 * One saved search keyword tied to a user id, stored as a row of ele_mystudy_search_keyword
 * through its adapter.
 */
package com.nd.hy.android.elearning.mystudy.module;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 我的学习里的搜索关键字历史，按用户保存
 */
public class SearchKeywordHistory extends BaseModel {

    /**
     * Boxed and package-private so the adapter can write null and read the row key directly.
     */
    Long id;

    private String userId;

    private String keyword;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
