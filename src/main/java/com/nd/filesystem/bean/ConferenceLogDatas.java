/*
 * Holds one page of conference log results: a record total from the key "count" and the log
 * records from the key "items".
 */
package com.nd.filesystem.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ConferenceLogDatas {
    //记录总数
    @JsonProperty("count")
    private int count;
    //记录列表
    @JsonProperty("items")
    private List<ConferenceLog> logList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ConferenceLog> getLogList() {
        return logList;
    }

    public void setLogList(List<ConferenceLog> list) {
        this.logList = list;
    }


}
