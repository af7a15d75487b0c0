/*
 * Callee-side screen for an incoming audio call. It wires the accept and hang-up buttons, routes
 * their taps to the presenter, and sets a tip text for each call-status callback.
 */
package com.nd.p2pcomm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.justalk.cloud.sample.android.R;
import com.nd.video.utils.DebugUtils;

/**
 * 被呼端
 */
public class AudioCalleeFragment extends P2PCommBaseFragment {
    private String TAG = "AudioCalleeFragment";
    /**
     * Only the callee layout has this button, so it is looked up here rather than in the base
     * class.
     */
    protected ImageView p2pcommAccept;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p2pcomm_fragment_audio_callee, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        p2pcommAccept = (ImageView) view.findViewById(R.id.p2pcomm_accept);
        // Assigns the hang-up button from this layout after the base setup, then attaches this
        // fragment as click listener to each button that was found.
        p2pcommHangup = (ImageView) view.findViewById(R.id.p2pcomm_hangup);
        if (null != p2pcommAccept) {
            p2pcommAccept.setOnClickListener(this);
        }
        if (null != p2pcommHangup) {
            p2pcommHangup.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The null check comes before the view id test, so with no presenter every tap only logs
        // and returns. That includes taps the base class would otherwise handle.
        if (null == getmP2PCommPresenter()) {
            DebugUtils.loges(TAG, this.getClass().getName() + "onClick p2PCommPresenter==null");
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.p2pcomm_accept) {
            // Accept hands the presenter the hosting activity act. Hang-up passes false, like the
            // outgoing-call screen.
            getmP2PCommPresenter().acceptAudioCall(act);
        } else if (viewId == R.id.p2pcomm_hangup) {
            getmP2PCommPresenter().termCall(false);
        } else {
            super.onClick(v);
        }
    }


    @Override
    public void callStatusAccept() {
        super.callStatusAccept();
        p2pcommTip.setText(R.string.p2pcomm_status_accept);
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
        // Sets the tip before base handling, the reverse of the order the other status callbacks
        // here use.
        p2pcommTip.setText(R.string.p2pcomm_status_disc);
        super.callStatusDisc();
    }

}
