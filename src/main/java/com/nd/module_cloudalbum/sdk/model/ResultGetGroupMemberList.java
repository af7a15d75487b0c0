/*
 * Page of group members parsed from items and count. After parsing, createIds gives every member
 * the group id, and getList returns the same list as getItems.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.group.GroupMember;
import java.util.ArrayList;
import java.util.List;

/**
 * 一页群成员.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetGroupMemberList {

    @JsonProperty("items")
    private ArrayList<GroupMember> items;
    @JsonProperty("count")
    private int total;

    public ArrayList<GroupMember> getItems() {
        return items;
    }

    public void setItems(ArrayList<GroupMember> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * 给每个成员补上群 id 并生成其 id.
     */
    public void createIds(long groupId) {
        // A null items list is skipped. Each member gets setGid before its createId call, so the
        // one groupId is applied to every member.
        if (items != null) {
            for (GroupMember member : items) {
                member.setGid(groupId);
                member.createId();
            }
        }
    }

    /**
     * Returns the same list object as getItems, not a copy, typed as List.
     */
    public List<GroupMember> getList() {
        return items;
    }

}
