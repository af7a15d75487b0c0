package com.nd.android.sdp.netdisk.ui.presenter;

import android.app.Activity;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.adapter.IFileAdapter;

import java.util.List;

/**
 * 网盘主页的文件操作：上传、新建文件夹、改名、删除、下载、打开
 */
public interface FileListPresenter {

    void uploadFiles(NetDiskDentry parent, List<String> paths);

    void createDentry(NetDiskDentry parent, String name);

    void renameDentry(NetDiskDentry dentry, String newName);

    void deleteDentry(NetDiskDentry dentry);

    void downloadFile(IFileAdapter.DentryViewHolder holder);

    void openFile(Activity activity, NetDiskDentry dentry);

    void release();

    interface FileView {

        void onDentryCreated(NetDiskDentry dentry);

        void onDentryRenamed(NetDiskDentry dentry);

        void onDentryDeleted(NetDiskDentry dentry);

        void dismissProgress();

        void showToast(int resId);

        void showError(Throwable throwable);
    }
}
