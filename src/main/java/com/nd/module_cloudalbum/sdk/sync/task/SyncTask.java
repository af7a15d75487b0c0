package com.nd.module_cloudalbum.sdk.sync.task;

/**
 * 一个同步任务: 同步一个分类目录(principal)下的一个相册.
 */
public interface SyncTask {

    void start();

    boolean isCancelled();

    /** 取消; isNotify 时告诉宿主, 原因为用户取消. */
    void cancel(boolean isNotify);

    String getAlbumId();

    String getPrincipalId();

    /** 任务的键, 即 CloudAlbumSyncInfo 的 id. */
    String getKey();

    float getProgress();

    /** 宿主登记此任务所用的 id. */
    String getSyncInfoId();

    /** 广播里的 sync.ID: 相册 id. */
    String getId();

    /** 广播里的 sync.PARENT_ID: 分类目录 id. */
    String getParentId();
}
