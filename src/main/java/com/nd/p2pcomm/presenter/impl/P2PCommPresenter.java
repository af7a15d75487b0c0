/*
 * Drives one point-to-point call for a page. register attaches the page and subscribes to
 * signalling status, and also to media call events once VoIP is initialised. call and
 * acceptAudioCall first connect the media SDK and only then dial or answer, and unregister
 * detaches both subscriptions. Signalling status arrives through java.util.Observer and is mapped
 * to the page's callStatus methods, while each media event is forwarded to the page method of the
 * same name. The shared state is the attached page, which is null before register and after
 * unregister, and the peer info, which is never null.
 */
package com.nd.p2pcomm.presenter.impl;

import android.app.Activity;

import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.android.video.call.sdk.state.TeleLinkParameter;
import com.nd.android.video.call.sdk.state.TelecomLink;
import com.nd.android.video.launch.MultimediaManager;
import com.nd.android.video.sdk.event.ITelCallEvent;
import com.nd.common.VoipToneUtils;
import com.nd.common.widget.snacktoast.RemindUtils;
import com.nd.p2pcomm.P2PFloatWindowService;
import com.nd.p2pcomm.activity.P2PCommMainActivity;
import com.nd.p2pcomm.bean.P2PCommPeerInfo;
import com.nd.video.VideoCompHelp;
import com.nd.video.utils.DebugUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * 点对点通话：登录媒体SDK后经信令呼叫或接听，把信令状态与媒体事件交给通话界面
 */
public class P2PCommPresenter {

    private static final String TAG = "P2PCommPresenter";

    private final Activity activity;
    /**
     * Read when dialling, for the number and the video flag, and handed to the float window
     * service after each successful connect. setP2PCommPeerInfo replaces it only with a non-null
     * value.
     */
    private P2PCommPeerInfo peerInfo = new P2PCommPeerInfo();
    /**
     * The attached page, which is null before register and after unregister.
     */
    private P2PCommMainActivity ui;

    private final Observer callStatusObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            // Notifications are dropped while no page is attached, and also when the argument is
            // not a CallStatusData.
            if (ui == null || !(arg instanceof TelecomLink.CallStatusData)) {
                return;
            }
            switch (((TelecomLink.CallStatusData) arg).getCmd()) {
                case TelecomLink.CALL_STATUS_ACCEPT:
                    ui.callStatusAccept();
                    break;
                case TelecomLink.CALL_STATUS_BUSY:
                    ui.callStatusBusy();
                    break;
                case TelecomLink.CALL_STATUS_NO_RSP:
                    ui.callStatusNoRsp();
                    break;
                case TelecomLink.CALL_STATUS_DISC:
                    ui.callStatusDisc();
                    break;
                case TelecomLink.CALL_STATUS_ACCEPT_BY_OTHER:
                    ui.callStatusRcvByOther();
                    break;
                // Commands other than the five above reach no page callback.
                default:
                    break;
            }
        }
    };

    private final ITelCallEvent telCallEvent = new ITelCallEvent() {
        @Override
        public void onTelCallEvent(String callId) {
            ui.onTelCallEvent(callId);
        }

        @Override
        public void onIncomingEvent(String callId) {
            ui.onIncomingEvent(callId);
        }

        @Override
        public void onDidTermEvent(String callId, String pcReason) {
            ui.onDidTermEvent(callId, pcReason);
        }

        @Override
        public void onTermedEvent(String callId, int code, String pcReason) {
            ui.onTermedEvent(callId, code, pcReason);
        }

        @Override
        public void onAnswerEvent(String callId) {
            // VoipToneUtils is released as soon as the media call is answered, before the page is
            // told.
            VoipToneUtils.instance.release();
            ui.onAnswerEvent(callId);
        }

        @Override
        public void onConnectEvent(String callId) {
            ui.onConnectEvent(callId);
        }

        @Override
        public void onPeerMuteVideoEvent(String uid, boolean mute) {
            ui.onPeerMuteVideoEvent(uid, mute);
        }

        @Override
        public void onNetStaChanged(boolean bVideo, int iStatus) {
            ui.onNetStaChanged(bVideo, iStatus);
        }
    };

    public P2PCommPresenter(Activity activity) {
        this.activity = activity;
    }

    public P2PCommPeerInfo getP2PCommPeerInfo() {
        return peerInfo;
    }

    public void setP2PCommPeerInfo(P2PCommPeerInfo info) {
        if (info != null) {
            peerInfo = info;
        }
    }

    /**
     * Attaches the page and subscribes to the signalling link. The media listener is added here
     * only if VoIP is already initialised; otherwise connect adds it after a successful
     * connection.
     */
    public void register(P2PCommMainActivity ui) {
        this.ui = ui;
        _SyncDocManager.instance.getTelecomLink().addCallStatusObserver(callStatusObserver);
        registerTelCallEvent();
    }

    private void registerTelCallEvent() {
        // Needs both an attached page and an initialised VoIP layer. It runs from register and
        // again after every successful connect, which covers VoIP that was not yet initialised at
        // register time.
        if (ui != null && VideoCompHelp.isVoipInit()) {
            MultimediaManager.getInstance().getmTelCallManager().addTelCallListener(telCallEvent);
        }
    }

    public void unregister() {
        _SyncDocManager.instance.getTelecomLink().deleteCallStatusObserver(callStatusObserver);
        // The media listener is removed only when VoIP is initialised, matching the condition used
        // to add it.
        if (VideoCompHelp.isVoipInit()) {
            MultimediaManager.getInstance().getmTelCallManager().removeTelCallListener(telCallEvent);
        }
        // The page is cleared last, so later signalling notifications and connect errors no longer
        // reach it.
        ui = null;
    }

    /**
     * Connects the media SDK. On each onNext it registers media events, starts the float window
     * service with the peer info and runs whenConnected. onCompleted does nothing, so the action
     * runs once per onNext emission.
     */
    private void connect(final Runnable whenConnected) {
        VideoCompHelp.connect(activity, new VideoCompHelp.IConnectionListener() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure it logs, shows the init-failure message, destroys the float window
                // service and closes the page if one is attached.
                DebugUtils.loges(TAG, "connect fail " + e);
                RemindUtils.instance.showMessage(activity, com.justalk.cloud.sample.android.R.string.p2p_fail_init);
                P2PFloatWindowService.destroy(activity);
                if (ui != null) {
                    ui.finishPage();
                }
            }

            @Override
            public void onNext(String s) {
                registerTelCallEvent();
                P2PFloatWindowService.connect(activity, peerInfo);
                whenConnected.run();
            }
        });
    }

    /**
     * 主叫：callType 1 语音，视频通话总以视频呼叫
     */
    public void call(Activity act, final int callType) {
        // Nothing happens while the signalling link reports a call in progress, so a second call
        // request cannot start a second dial.
        if (_SyncDocManager.instance.getTelecomLink().isCalling()) {
            return;
        }
        connect(new Runnable() {
            @Override
            public void run() {
                // A video peer is always dialled with VIDEO_TYPE whatever callType says; for
                // example, a voice callType with peerInfo.isVideo() true still dials video.
                _SyncDocManager.instance.getTelecomLink().doCall(peerInfo.getNumber(),
                        peerInfo.isVideo() ? TeleLinkParameter.VIDEO_TYPE : callType);
            }
        });
    }

    /**
     * 被叫接听：信令接受，再接听对方的媒体呼叫
     */
    public void acceptAudioCall(Activity act) {
        // The tone is released before connecting, so it stops even if the connection then fails.
        VoipToneUtils.instance.release();
        connect(new Runnable() {
            @Override
            public void run() {
                TelecomLink link = _SyncDocManager.instance.getTelecomLink();
                TeleLinkParameter parameter = link.getLinkParameter();
                // Without a link parameter there is no incoming call to answer, so neither the
                // signalling accept nor the media answer happens.
                if (parameter == null) {
                    return;
                }
                // The signalling accept goes first, then the page shows connecting, and only then
                // is the media call answered using the peer call id taken from the link parameter.
                link.doAccept();
                if (ui != null) {
                    ui.callStatusConnecting();
                }
                MultimediaManager.getInstance().getmTelCallManager().answer(parameter.getPeerCallId());
            }
        });
    }

    /**
     * 挂断或拒绝
     */
    public void termCall(boolean talking) {
        // A signalling disconnect serves for both hang-up and reject. The page is closed here only
        // when the float window service is not running.
        VoipToneUtils.instance.release();
        _SyncDocManager.instance.getTelecomLink().doDisc();
        if (!P2PFloatWindowService.isAlive() && ui != null) {
            ui.finishPage();
        }
    }

    public void registerFloatPermission(boolean has) {
        peerInfo.setFloatPermission(has);
    }

    public void showMiniWindow() {
        if (ui != null) {
            ui.showMiniWindow();
        }
    }

    /**
     * Mute and speaker requests are ignored until VoIP is initialised.
     */
    public void setMute(boolean mute) {
        if (VideoCompHelp.isVoipInit()) {
            MultimediaManager.getInstance().getmTelCallManager().setMute(mute);
        }
    }

    public void setSpeaker(boolean on) {
        if (VideoCompHelp.isVoipInit()) {
            MultimediaManager.getInstance().getmTelCallManager().setSpeaker(on);
            if (ui != null) {
                // The page is told about the new speaker state only after the switch has been
                // passed to the media SDK.
                ui.onSpeakChangeEvent(on);
            }
        }
    }
}
