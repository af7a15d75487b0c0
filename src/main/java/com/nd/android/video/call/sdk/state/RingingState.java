/*
 * Handles the callee side while the phone rings; every way out except the timeout stops the
 * ringing timer first. Accepting moves the link to WAITINGCOMM, while a cancel from the caller, a
 * local hang-up, a timeout or an accept on another device ends the call.
 */
package com.nd.android.video.call.sdk.state;

import android.util.Log;

import com.nd.android.video.call.sdk.state.bean.TeleP2PBaseMsg;
import com.nd.android.video.call.sdk.state.bean.TeleP2PCallAcceptNtf;
import com.nd.android.video.call.sdk.state.bean.TeleUser;
import com.nd.android.video.call.sdk.state.bean.TelecomMsgFactory;

public class RingingState extends BaseTelecomState
{
    private final static String TAG = "RingingState";
    public RingingState(TelecomLink telecomLink)
    {
        super(telecomLink);
    }

    public void rcvCallSuccessNtf(TeleP2PBaseMsg base)
    {
        TeleUser to = base.getTo();
        // A success notice addressed to this user with type 1 counts as this device's own. Any
        // other means another device accepted, so the link is cleared with CALL_NONE and no notice
        // is sent.
        if (to.getUid().equals(telecomLink.getCurrentUid())
                && to.getType() == 1) {
            Log.e(TAG, "rcvCallSuccessNtf is current User");
            //消息由自己发给自己，不处理
        }else{
            telecomLink.notifyCallStatus(new TelecomLink.CallStatusData(TelecomLink.CALL_STATUS_ACCEPT_BY_OTHER, ""));
            telecomLink.stopRingingTimer();
            clearLink(TelecomLink.VideoTYPE.CALL_NONE);
        }
    }

    public void rcvCallDiscNtf(TeleP2PBaseMsg base)
    {
        telecomLink.stopRingingTimer();
        clearLink(TelecomLink.VideoTYPE.CALLER_CANCEL);
    }

    public void doAccept()
    {
        telecomLink.stopRingingTimer();


        TeleP2PCallAcceptNtf msg = TelecomMsgFactory.createAcceptNtf(telecomLink) ;
        telecomLink.sendMsg(msg);
        telecomLink.changeLinkState(TelecomLink.LinkStatus.WAITINGCOMM);
    }

    public void doDisc()
    {
        telecomLink.stopRingingTimer();
        super.doDisc();
    }

    public void RingingTimerOut()
    {
        disconnect(TelecomLink.VideoTYPE.CALLEE_NO_RSP);
    }
}
