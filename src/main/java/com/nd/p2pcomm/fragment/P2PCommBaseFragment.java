/*
 * Base panel for a point-to-point call screen. The two newInstance factories pick the subclass.
 * Subclasses share the tip, hang-up, mute and speaker views, and mute and speaker taps go to a
 * P2PCommPresenter. The presenter is assigned directly to the field after construction, so the
 * factories are the way to get a working panel. The busy, no-response and disconnect callbacks
 * disable the controls; the other status callbacks are empty hooks for subclasses.
 */
package com.nd.p2pcomm.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.justalk.cloud.sample.android.R;
import com.nd.common.android.BaseFragment;
import com.nd.p2pcomm.presenter.impl.P2PCommPresenter;

/**
 * 点对点通话界面的面板：提示、挂断、静音与免提
 */
public class P2PCommBaseFragment extends BaseFragment implements View.OnClickListener {

    protected P2PCommPresenter mP2PCommPresenter;
    protected TextView p2pcommTip;
    protected ImageView p2pcommHangup;
    protected View p2pcommMute;
    protected View p2pcommMuteText;
    protected View p2pcommHandfree;
    protected View p2pcommHandfreeText;

    /**
     * 呼叫中或来电的面板
     */
    public static P2PCommBaseFragment newInstance(Context ctx, boolean isVideo, boolean isCaller, P2PCommPresenter presenter) {
        // A caller gets AudioCallFragment and a callee gets AudioCalleeFragment; isVideo and ctx
        // do not affect the choice.
        P2PCommBaseFragment fragment = isCaller ? new AudioCallFragment() : new AudioCalleeFragment();
        fragment.mP2PCommPresenter = presenter;
        return fragment;
    }

    /**
     * 通话中的界面
     */
    public static P2PCommBaseFragment newInstance(Context ctx, boolean isVideo, P2PCommPresenter presenter) {
        // Always the in-call AudioCallMainFragment, whatever isVideo is.
        P2PCommBaseFragment fragment = new AudioCallMainFragment();
        fragment.mP2PCommPresenter = presenter;
        return fragment;
    }

    public P2PCommPresenter getmP2PCommPresenter() {
        return mP2PCommPresenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        p2pcommTip = (TextView) view.findViewById(R.id.p2pcomm_tip);
        p2pcommHangup = (ImageView) view.findViewById(R.id.p2pcomm_hangup);
        p2pcommMute = view.findViewById(R.id.p2pcomm_mute);
        p2pcommMuteText = view.findViewById(R.id.p2pcomm_mute_text);
        p2pcommHandfree = view.findViewById(R.id.p2pcomm_handfree);
        p2pcommHandfreeText = view.findViewById(R.id.p2pcomm_handfree_text);
        // Any of these views may be absent from a subclass layout, so lookups can be null. That is
        // why listeners are attached only when a view exists, and why every helper checks for
        // null.
        if (p2pcommMute != null) {
            p2pcommMute.setOnClickListener(this);
        }
        if (p2pcommHandfree != null) {
            p2pcommHandfree.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // With no presenter the tap does nothing at all; even the mute state is not toggled.
        if (mP2PCommPresenter == null) {
            return;
        }
        if (v.getId() == R.id.p2pcomm_mute) {
            // Mute flips its own selected state first, then sends the new state: for example,
            // unselected becomes selected and calls setMute(true).
            v.setSelected(!v.isSelected());
            mP2PCommPresenter.setMute(v.isSelected());
        } else if (v.getId() == R.id.p2pcomm_handfree) {
            // Speaker requests the opposite of its current selected state without changing that
            // state; the view's state is set through initSpeakStatus.
            mP2PCommPresenter.setSpeaker(!v.isSelected());
        }
    }

    public void callLoadFragment(FragmentActivity act, int containerId) {
        if (!isAdded()) {
            // replace removes whatever else occupies the container. commitAllowingStateLoss lets
            // this run after the activity state is saved, but the change is lost if the activity
            // is recreated.
            act.getSupportFragmentManager().beginTransaction().replace(containerId, this).commitAllowingStateLoss();
        }
    }

    public void callRemoveFragment(FragmentActivity act) {
        if (isAdded()) {
            act.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    protected void showTipText(int resId) {
        if (p2pcommTip == null) {
            return;
        }
        // -1 hides the tip; any other value is treated as a string resource id.
        if (resId == -1) {
            p2pcommTip.setVisibility(View.GONE);
        } else {
            p2pcommTip.setVisibility(View.VISIBLE);
            p2pcommTip.setText(resId);
        }
    }

    protected void setSingleWidgetEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    protected void setAllWidgetEnabled(boolean enabled) {
        setSingleWidgetEnabled(p2pcommMute, enabled);
        setSingleWidgetEnabled(p2pcommMuteText, enabled);
        setSingleWidgetEnabled(p2pcommHandfree, enabled);
        setSingleWidgetEnabled(p2pcommHandfreeText, enabled);
    }

    protected void initSpeakStatus(boolean open, boolean notify) {
        if (p2pcommHandfree != null) {
            p2pcommHandfree.setSelected(open);
        }
    }

    public void callStatusConnecting() {
    }

    public void callStatusAccept() {
    }

    public void callStatusBusy() {
        setAllWidgetEnabled(false);
    }

    public void callStatusNoRsp() {
        setAllWidgetEnabled(false);
    }

    public void callStatusDisc() {
        setAllWidgetEnabled(false);
    }

    public void whenCallAVConnectedStatus() {
    }

    public void whenCalleeAVConnectedStatus() {
    }
}
