package com.nd.module_im.search_v2.pojo;

/**
 * 选出的群: gid、群名与群会话
 */
public class GroupResult {
    private final String mGid;
    private final String mName;
    private final String mConvId;

    public GroupResult(String gid, String name, String convId) {
        mGid = gid;
        mName = name;
        mConvId = convId;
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
