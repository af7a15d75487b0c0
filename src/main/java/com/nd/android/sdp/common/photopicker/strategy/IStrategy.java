/*
 * Chooses what the picker lists: a media-store selection on media_type, the id and string-resource
 * name of the all-items folder, and, per folder, whether the camera cell appears.
 */
package com.nd.android.sdp.common.photopicker.strategy;

/**
 * 列出哪些媒体，以及何处显示拍照入口
 */
public interface IStrategy {

    /**
     * 媒体库查询条件（按media_type）
     */
    String getSelection();

    /**
     * "全部"文件夹的id
     */
    int getAllDirId();

    /**
     * "全部"文件夹的名称
     */
    int getAllDirName();

    /**
     * Takes the id of the folder on screen; the implementations compare it with an all-items id.
     */
    boolean showCamera(int parentId);
}
