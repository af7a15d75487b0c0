/*
 * In-call screen for a connected audio call. It shows a Chronometer for the call's duration and
 * enables the mute, hands-free and minimize controls only while the local call manager reports a
 * call in progress. Presenter callbacks start the timer on answer, and stop and hide it with a
 * status tip on either local or peer termination.
 */
package com.nd.p2pcomm.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;

import com.justalk.cloud.sample.android.R;
import com.nd.android.video.launch.MultimediaManager;
import com.nd.video.utils.DebugUtils;

public class AudioCallMainFragment extends P2PCallMainBaseFragment {

    private Chronometer chronometer;
    private static final String TAG = "AudioCallMainFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p2pcomm_fragment_audio_main, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chronometer = (Chronometer) view.findViewById(R.id.chronometer);
        if (null != p2pcommHangup) {
            p2pcommHangup.setOnClickListener(this);
        }

        if (null != getmP2PCommPresenter()) {
            // Resumes timing from the peer info's stored start value when it is positive, so
            // reopening the screen mid-call keeps the count. The default 0 shows the tip instead
            // and keeps the timer hidden.
            long lVal = getmP2PCommPresenter().getP2PCommPeerInfo().getVoipStartMillis();
            if (lVal > 0) {
                p2pcommTip.setVisibility(View.GONE);
                chronometer.setVisibility(View.VISIBLE);
                chronometer.setBase(lVal);
                chronometer.start();

            } else {
                p2pcommTip.setVisibility(View.VISIBLE);
                chronometer.setVisibility(View.GONE);
            }
        }

        // A missing instance, a missing call manager, or isTalking returning false disables the
        // controls. Only when all three checks pass are they enabled.
        if (MultimediaManager.getInstance() == null
                || MultimediaManager.getInstance().getmTelCallManager() == null
                || !MultimediaManager.getInstance().getmTelCallManager().isTalking()) {//本地未通话，disable
            setSingleWidgetEnabled(p2pcommMute, false);
            setSingleWidgetEnabled(p2pcommMuteText, false);
            setSingleWidgetEnabled(p2pcommHandfree, false);
            setSingleWidgetEnabled(p2pcommHandfreeText, false);
            setSingleWidgetEnabled(p2pcommMini, false);
        } else {
            setSingleWidgetEnabled(p2pcommMute, true);
            setSingleWidgetEnabled(p2pcommMuteText, true);
            setSingleWidgetEnabled(p2pcommHandfree, true);
            setSingleWidgetEnabled(p2pcommHandfreeText, true);
            setSingleWidgetEnabled(p2pcommMini, true);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        DebugUtils.logd(TAG, "P2PCommMainActivity onResume");
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.p2pcomm_hangup){
            // Passes true for a hang-up from the in-call screen; the pre-call screens pass false.
            getmP2PCommPresenter().termCall(true);
        }else {
            super.onClick(v);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // chronometer is assigned only in onViewCreated, so this check covers destruction before a
        // view was made.
        if (null != chronometer) {
            chronometer.stop();
        }
    }


    @Override
    public void callStatusBusy() {
        super.callStatusBusy();
    }


    @Override
    public void callStatusConnecting() {
        super.callStatusConnecting();
        showTipText(R.string.p2pcomm_status_connecting);

    }

    @Override
    public void callStatusDisc() {
        super.callStatusDisc();
        showTipText(R.string.p2pcomm_status_disc);
        chronometer.setVisibility(View.GONE);
    }

    @Override
    public void onAnswerEvent(String bstrCallId) {
        super.onAnswerEvent(bstrCallId);
        // Passes -1 rather than a string resource to showTipText. It then starts the timer from
        // zero by using the current elapsed-realtime as its base, and enables the controls that
        // were disabled before answering.
        showTipText(-1);
        chronometer.setVisibility(View.VISIBLE);
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();

        setSingleWidgetEnabled(p2pcommMute, true);
        setSingleWidgetEnabled(p2pcommMuteText, true);
        setSingleWidgetEnabled(p2pcommHandfree, true);
        setSingleWidgetEnabled(p2pcommHandfreeText, true);
        setSingleWidgetEnabled(p2pcommMini, true);
    }

    @Override
    public void onNetStaChanged(boolean bVideo, int iStatus) {
        super.onNetStaChanged(bVideo, iStatus);
    }

    @Override
    public void onPeerMuteVideoEvent(String uid, boolean mute) {
        super.onPeerMuteVideoEvent(uid, mute);
    }

    @Override
    public void onDidTermEvent(String bstrCallId, String code) {
        super.onDidTermEvent(bstrCallId, code);
        showTipText(R.string.p2pcomm_status_disc);
        // Local termination shows the plain disconnect tip, while onTermedEvent below shows the
        // peer-disconnect tip. Both stop the timer before hiding it.
        chronometer.stop();
        chronometer.setVisibility(View.GONE);
    }

    @Override
    public void onTermedEvent(String call, int termCode, String bstrReason) {
        super.onTermedEvent(call, termCode, bstrReason);
        showTipText(R.string.p2pcomm_status_disc_peer);
        chronometer.stop();
        chronometer.setVisibility(View.GONE);
    }


}
