/*
 * Immutable pair of group id and group name, both set once in the constructor with no setters;
 * gname is not checked and may be null.
 */
package com.nd.module_cloudalbum.sdk.bean.group;

/**
 * 本机缓存的群名.
 */
public class GroupBaseInfo {

    private final long gid;
    private final String gname;

    public GroupBaseInfo(long gid, String gname) {
        this.gid = gid;
        this.gname = gname;
    }

    public long getGid() {
        return gid;
    }

    public String getGname() {
        return gname;
    }
}
