/*
 * Serializable record of one entity's sync bookkeeping: its id and kind, the id and kind of its
 * parent, a sync version and a sync state. Every field is a plain get/set pair with no checks, so
 * any of them may be null.
 */
package com.nd.module_cloudalbum.sdk.sync.model;

import java.io.Serializable;

public class SyncMark implements Serializable {
    private String id;
    private SyncType syncType;

    private String parentId; // 父ID。当前实体的父对象的id，像图片的专辑ID, 专辑的父分类Id
    private SyncType parentType;// 父类型
    /**
     * Held as a String, unlike the long ver of PhotoBulk.
     */
    private String ver; //同步版本
    /**
     * Null until set; this field also accepts the null that SyncState.from returns for an unknown
     * code.
     */
    private SyncState syncState;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SyncType getSyncType() {
        return syncType;
    }

    public void setSyncType(SyncType syncType) {
        this.syncType = syncType;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public SyncType getParentType() {
        return parentType;
    }

    public void setParentType(SyncType parentType) {
        this.parentType = parentType;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public SyncState getSyncState() {
        return syncState;
    }

    public void setSyncState(SyncState syncState) {
        this.syncState = syncState;
    }
}
