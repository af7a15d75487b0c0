package com.nd.android.sdp.netdisk.ui.presenter;

import android.content.Context;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.List;
import java.util.Stack;

/**
 * 逐级打开的目录栈（只列出文件夹），用于选择目标目录
 */
public interface DentryStackPresenter {

    void setDentryStack(Stack<NetDiskDentry> dentryStack);

    void setCurrentDentry(NetDiskDentry currentDentry);

    void loadRoot();

    void openDentry(NetDiskDentry dentry);

    void reload();

    /**
     * 回到上一级；已在根目录时返回false
     */
    boolean back();

    void release();

    String getTitle(Context context);

    void createDentry(String name, String dentryId, NetDiskDentry parent);

    Stack<NetDiskDentry> getDentryStack();

    interface DentryStackView {

        void setLoading(boolean loading);

        void setDentries(List<NetDiskDentry> dentries);

        void showError(Throwable throwable);

        void showCreateProgress();

        void dismissCreateProgress();

        void onDentryCreated(NetDiskDentry dentry);
    }
}
