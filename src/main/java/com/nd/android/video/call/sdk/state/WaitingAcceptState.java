/*
 * Handles the call state after the call request has been answered and the link is waiting for the
 * other side's accept notice. On a valid accept it stops the 45 s timeout, updates the media
 * record, stores the peer's call id and user, sends a success notice, moves to WAITINGCOMM and
 * reports CALL_STATUS_ACCEPT with the peer call id. A peer disconnect clears the link as
 * callee-cancelled, a local disconnect stops the timeout and then uses the base behaviour, and a
 * timeout disconnects as no response.
 */
package com.nd.android.video.call.sdk.state;

import com.nd.android.syncdoc.sdk.force.ForceManager;
import com.nd.android.video.call.sdk.state.bean.TeleP2PBaseMsg;
import com.nd.android.video.call.sdk.state.bean.TeleP2PCallAcceptNtf;
import com.nd.android.video.call.sdk.state.bean.TelecomMsgFactory;
import com.nd.video.utils.DebugUtils;

public class WaitingAcceptState extends BaseTelecomState {
    private static final String TAG = "WaitingAcceptState";

    public WaitingAcceptState(TelecomLink telecomLink) {
        super(telecomLink);
    }

    /**
     * cmd=TELE_P2P_CALL_ACCEPT_NTF的推送消息
     */
    @Override
    public void rcvCallAcceptNtf(TeleP2PBaseMsg teleP2PBaseMsg) {

        TeleLinkParameter linkParameter = getLinkParameter();
        if (linkParameter == null) {
            DebugUtils.loges(TAG, "linkParameter == null");
        } else if (!(teleP2PBaseMsg instanceof TeleP2PCallAcceptNtf)) {
            DebugUtils.loges(TAG, "rcvCallAcceptNtf error type");
        } else {
            // Stopped before the state change, because the timeout is passed to whatever state is
            // current when it fires.
            telecomLink.stopAcceptNtfTimer();
            ForceManager.getInstance().modifyMediaRecord4P2P(linkParameter, TelecomLink.VideoTYPE.CALL_CMP);
            TeleP2PCallAcceptNtf acceptNtf = (TeleP2PCallAcceptNtf) teleP2PBaseMsg;
            linkParameter.setCallInfo(acceptNtf.getCallid(), acceptNtf.getFrom());
            //发送TELE_P2P_CALL_SUCCESS_NTF
            TeleP2PBaseMsg teleP2PBaseMsg1 = TelecomMsgFactory
                    .createCommonMsg(telecomLink, "TELE_P2P_CALL_SUCCESS_NTF");
            telecomLink.sendMsg(teleP2PBaseMsg1);
            // This transition starts the 15 s waiting-comm timeout.
            telecomLink.changeLinkState(TelecomLink.LinkStatus.WAITINGCOMM);
            telecomLink.notifyCallStatus(new TelecomLink.CallStatusData(TelecomLink.CALL_STATUS_ACCEPT,
                    linkParameter.getPeerCallId()));
        }
    }

    /**
     * 收到了对端取消的消息
     */
    @Override
    public void rcvCallDiscNtf(TeleP2PBaseMsg teleP2PBaseMsg) {
        telecomLink.stopAcceptNtfTimer();
        clearLink(TelecomLink.VideoTYPE.CALLEE_CANCEL);
    }

    /**
     * 本地主动执行取消操作
     */
    @Override
    public void doDisc() {
        // Stops the timeout first so it cannot fire after the base disconnect has run.
        telecomLink.stopAcceptNtfTimer();
        super.doDisc();
    }

    @Override
    public void AcceptNtfTimerOut() {
        // Reached when no accept notice arrived within 45 s of entering WAITINGACCEPT.
        disconnect(TelecomLink.VideoTYPE.CALLEE_NO_RSP);
    }
}
