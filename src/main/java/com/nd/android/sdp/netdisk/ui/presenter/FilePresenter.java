package com.nd.android.sdp.netdisk.ui.presenter;

import com.nd.android.sdp.netdisk.sdk.Transmit.bean.TransmitDentry;

import java.util.List;

/**
 * 上传列表
 */
public interface FilePresenter {

    void loadData();

    void destroy();

    interface StateChangeListener {

        /**
         * 1加载中，2失败，3无数据，4有数据
         */
        void showState(int state);

        void showDentries(List<TransmitDentry> dentries);

        void showError(Throwable throwable);
    }
}
