/*
 * Caller-side screen for an outgoing audio call. Once the view exists it wires the hang-up button
 * and asks the presenter to place an audio call. The base class's call-status callbacks are
 * extended to show a matching tip text.
 */
package com.nd.p2pcomm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.justalk.cloud.sample.android.R;
import com.nd.android.video.call.sdk.state.TeleLinkParameter;

/**
 * 呼叫端
 */
public class AudioCallFragment extends P2PCommBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p2pcomm_fragment_audio_call, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null != p2pcommHangup) {
            p2pcommHangup.setOnClickListener(this);
        }
        // Runs on every view creation, so recreating the view places the call again.
        mP2PCommPresenter.call(act, TeleLinkParameter.AUDIO_TYPE);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.p2pcomm_hangup) {
            // Passes false, whereas the in-call screen passes true when hanging up.
            getmP2PCommPresenter().termCall(false);

        } else {
            super.onClick(v);
        }

    }


    @Override
    public void callStatusBusy() {
        super.callStatusBusy();
        p2pcommTip.setText(R.string.p2pcomm_status_busy);
    }

    @Override
    public void callStatusNoRsp() {
        super.callStatusNoRsp();
        p2pcommTip.setText(R.string.p2pcomm_status_no_rsp);
    }

    @Override
    public void callStatusDisc() {
        // Sets the tip before the base handling runs, unlike the busy and no-response cases, which
        // call super first.
        p2pcommTip.setText(R.string.p2pcomm_status_disc);
        super.callStatusDisc();
    }

}
