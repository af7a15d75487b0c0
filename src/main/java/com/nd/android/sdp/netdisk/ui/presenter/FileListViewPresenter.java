package com.nd.android.sdp.netdisk.ui.presenter;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.enunn.SortType;

import java.util.List;

/**
 * 文件列表内容：加载目录信息和子项、排序
 */
public interface FileListViewPresenter {

    /**
     * @param mode 4：目录信息及本地缓存的子项，2：服务端的子项，可相加
     */
    void loadDentry(NetDiskDentry dentry, int mode);

    void sort(List<NetDiskDentry> dentries, SortType sortType);

    SortType getSortType();

    void release();

    interface FileListView {

        /**
         * 1加载中，2失败，3空目录，4有内容，5排序完成
         */
        void setLoadingStatus(int status);

        void setTitle(NetDiskDentry currentDir);

        void pushToStack(NetDiskDentry dentry);

        void setRootDentry(NetDiskDentry rootDentry);

        void setNetDiskDentries(List<NetDiskDentry> dentries);

        void refreshDiskDentries(List<NetDiskDentry> dentries);

        void getDataComplete();

        void error(Throwable e);
    }
}
