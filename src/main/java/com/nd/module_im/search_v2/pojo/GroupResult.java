/*
 * Holds a chosen group's id, name and conversation id, and serves the gid as the generic result
 * id.
 */
package com.nd.module_im.search_v2.pojo;

import com.nd.module_im.search_v2.utils.MatchTypes;

/**
 * 选出的群: gid、群名与群会话
 */
public class GroupResult extends SearchResult {
    private final String mGid;
    private final String mName;
    private final String mConvId;

    public GroupResult(String gid, String name, String convId) {
        mGid = gid;
        mName = name;
        mConvId = convId;
    }

    /**
     * Takes convId before name, unlike the constructor, and swaps them back when building the
     * result.
     */
    public static GroupResult newInstance(String gid, String convId, String name, MatchTypes matchType) {
        return new GroupResult(gid, name, convId);
    }

    @Override
    public String getId() {
        return mGid;
    }

    public String getGid() {
        return mGid;
    }

    public String getName() {
        return mName;
    }

    public String getConvId() {
        return mConvId;
    }
}
