/*
 * Holds one optional dialog customization for the whole process; DownloadActivity reads it when
 * building its views, so set it before that dialog opens. Null keeps default styling.
 */
package com.nd.android.common.update.download;

import com.nd.android.common.update.interfaces.IUpdateDlgCustomBuilt;

/**
 * <pre>
 * 下载界面管理器
 * 提供定制化下载界面支持
 * </pre>
 */
public enum DownSelfViewManager {
    INSTANCE;
    private IUpdateDlgCustomBuilt mIUpdateDlgCustomBuilt;
    
    public void setUpdateDlgCustomBuilt(IUpdateDlgCustomBuilt customBuilt) {
        mIUpdateDlgCustomBuilt = customBuilt;
    }
    
    public IUpdateDlgCustomBuilt getUpdateDlgCustomBuilt() {
        return mIUpdateDlgCustomBuilt;
    }
}
