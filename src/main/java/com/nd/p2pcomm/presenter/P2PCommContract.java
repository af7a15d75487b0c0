/*
 * Groups the callbacks a point-to-point call page receives: signalling states, media call events,
 * a speaker change, and page actions such as showing the mini window, running on the UI thread and
 * closing.
 */
package com.nd.p2pcomm.presenter;

import com.nd.android.video.sdk.event.ITelCallEvent;

/**
 * 点对点通话界面与其presenter之间的回调
 */
public interface P2PCommContract {

    /**
     * 信令状态
     */
    interface IIMObserverUICallback {
        void callStatusConnecting();

        void callStatusAccept();

        void callStatusBusy();

        void callStatusNoRsp();

        void callStatusDisc();

        void callStatusRcvByOther();

        void whenCallAVConnectedStatus();

        void whenCalleeAVConnectedStatus();
    }

    /**
     * 媒体通话事件
     */
    interface ITelCallEventUICallback extends ITelCallEvent {
    }

    /**
     * Reports a speaker switch, where bOpen is the new speaker state.
     */
    interface ITelDeviceEventUICallback {
        void onSpeakChangeEvent(boolean bOpen);
    }

    interface IActivityUICallback {
        void showMiniWindow();

        void runOnUIThread(Runnable runnable);

        void finishPage();
    }
}
