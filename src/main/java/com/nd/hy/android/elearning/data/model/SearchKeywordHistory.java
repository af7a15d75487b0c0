/*
 * One searched keyword per ActiveAndroid row, filled through its setters rather than from named
 * JSON keys.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A keyword the user searched (table SearchKeywordHistory, newest last).
 */
@Table(name = "SearchKeywordHistory", id = "_id")
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchKeywordHistory extends Model {

    /**
     * user_id and keyword have no JsonProperty key. Both are set through the setters.
     */
    @Column(name = "user_id")
    private String userId;

    @Column(name = "keyword")
    private String keyword;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
