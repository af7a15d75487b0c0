/*
 * DBFlow model for one saved keyword. The search screen reads rows by userId, deletes them by
 * userId plus keyword, and writes them with the save() inherited from BaseModel.
 */
package com.nd.hy.ele.android.search.module;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 搜索关键字历史（表 ele_search_keyword），按用户保存
 */
public class SearchKeywordHistory extends BaseModel {

    private String userId;

    private String keyword;

    public Long id;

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
