/*
 * Base for in-call screens. It adds a minimize button with a one-second tap guard, a
 * signal-strength icon fed by network-status events, and a microphone volume check that runs on
 * every resume and may show a warning dialog. It implements the call and device event callbacks
 * with empty or minimal defaults that subclasses such as AudioCallMainFragment override. It also
 * extends the base widget enabling to cover the minimize button.
 */
package com.nd.p2pcomm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.justalk.cloud.sample.android.R;
import com.nd.android.conf.utils.voice.VoiceMonitor;
import com.nd.android.conf.utils.voice.event.IDeviceEvent;
import com.nd.conference.dialog.CreateConferenceDialog;
import com.nd.p2pcomm.presenter.P2PCommContract;
import com.nd.p2pcomm.widget.P2PSignalImageView;
import com.nd.video.utils.DebugUtils;

public class P2PCallMainBaseFragment extends P2PCommBaseFragment
        implements P2PCommContract.ITelCallEventUICallback, P2PCommContract.ITelDeviceEventUICallback {
    private String TAG ="P2PCallMainBaseFragment";
    private CreateConferenceDialog mConferenceDialog;
    private VoiceMonitor mVoiceMonitor;
    protected ImageView p2pcommMini;
    private P2PSignalImageView p2pCommSignalView;

    /**
     * Creates and registers a new VoiceMonitor each time this runs, then starts its check. Any
     * event other than VOICE_MUTE shows the low-voice dialog. That single dialog is created on
     * first need and reused, and its OK button dismisses it.
     */
    protected void doVoiceCheck() {
        //麦克音量监控
        mVoiceMonitor = new VoiceMonitor();
        mVoiceMonitor.register(getActivity(), new IDeviceEvent() {
            @Override
            public boolean onReceive(int event) {
                switch (event) {
                    case VoiceMonitor.VOICE_MUTE:
                        break;
                    default:
                        if (null == mConferenceDialog) {
                            mConferenceDialog = new CreateConferenceDialog(getActivity(), R.style.MyDialog);
                        }

                        mConferenceDialog.show();
                        mConferenceDialog.setTitle(getResources().getString(R.string.strong_remind_voice))
                                .setContent(getResources().getString(R.string.strong_remind_low_voice))
                                .setOKButton(getResources().getString(R.string.conf_common_confirm), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mConferenceDialog.dismiss();
                                    }
                                });
                }
                return false;
            }
        });
        mVoiceMonitor.doCheck();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        p2pcommMini = (ImageView) view.findViewById(R.id.p2pcomm_mini);
        if (null != p2pcommMini) {
            p2pcommMini.setOnClickListener(this);
        }
        p2pCommSignalView = (P2PSignalImageView) view.findViewById(R.id.p2pcomm_signal_view);
    }


    @Override
    public void onResume() {
        super.onResume();
        doVoiceCheck();
    }

    /***************************
     * 通话状态监听事件接口***
     * @param bstrCallId
     **************************/
    @Override
    public void onTelCallEvent(String bstrCallId) {

    }

    /**
     * Empty defaults, so subclasses override only the events they need.
     */
    @Override
    public void onIncomingEvent(String bstrCallId) {


    }

    @Override
    public void onDidTermEvent(String bstrCallId, String code) {
    }

    @Override
    public void onTermedEvent(String call, int termCode, String bstrReason) {
    }

    @Override
    public void onAnswerEvent(String bstrCallId) {

    }

    @Override
    public void onConnectEvent(String bstrCallId) {


    }

    @Override
    public void onPeerMuteVideoEvent(String uid, boolean mute) {


    }

    @Override
    public void onNetStaChanged(boolean bVideo, int iStatus) {
        // The signal view may be absent from the layout. When present, it gets the iStatus value
        // unchanged.
        if (null != p2pCommSignalView) {
            p2pCommSignalView.changeSignal(iStatus);
        }
    }

    @Override
    public void onSpeakChangeEvent(boolean bOpen) {
        DebugUtils.logd(TAG, "onSpeakChangeEvent bOpen=" + bOpen);
        // Forwards the new speaker state to the base class's initSpeakStatus.
        initSpeakStatus(bOpen, false);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every view, so a minimize tap also reaches the base
        // handler.
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.p2pcomm_mini) {
            long lastClickTime = 0;
            try {
                // The tag holds the last accepted click time. Before the first click it is null,
                // so unboxing throws, the catch leaves 0, and the first tap always passes.
                // Example: after a tap accepted at t, a tap at t+600 ms is ignored (600 ≤ 1000),
                // while one at t+1500 ms opens the mini window and resets the tag.
                lastClickTime = (long) p2pcommMini.getTag();

            } catch (Exception e) {

            }
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                p2pcommMini.setTag(System.currentTimeMillis());
                getmP2PCommPresenter().showMiniWindow();
            }

        }

    }

    @Override
    protected void setAllWidgetEnabled(boolean lock) {
        super.setAllWidgetEnabled(lock);
        // Adds the minimize button to what the base class toggles, using the same flag.
        setSingleWidgetEnabled(p2pcommMini, lock);
    }


}
