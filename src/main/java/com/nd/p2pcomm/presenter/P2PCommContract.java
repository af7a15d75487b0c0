package com.nd.p2pcomm.presenter;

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
    interface ITelCallEventUICallback {
        void onTelCallEvent(String callId);

        void onIncomingEvent(String callId);

        void onDidTermEvent(String callId, String pcReason);

        void onTermedEvent(String callId, int code, String pcReason);

        void onAnswerEvent(String callId);

        void onConnectEvent(String callId);

        void onPeerMuteVideoEvent(String uid, boolean mute);

        void onNetStaChanged(boolean bVideo, int iStatus);
    }

    interface ITelDeviceEventUICallback {
        void onSpeakChangeEvent(boolean bOpen);
    }

    interface IActivityUICallback {
        void showMiniWindow();

        void runOnUIThread(Runnable runnable);

        void finishPage();
    }
}
