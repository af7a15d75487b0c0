/*
 * Handles the caller side while an outgoing request is pending. A reply of 1 stops the calling
 * timer and moves the link to WAITINGACCEPT; any other reply only flags the callee as busy and
 * leaves the timer to end the call. An accept notice records the accepting user, confirms success
 * to the peers, moves the link to WAITINGCOMM and starts the media call. A refusal, a local
 * hang-up or the timer running out all clear the link.
 */
package com.nd.android.video.call.sdk.state;

import android.util.Log;

import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.android.syncdoc.sdk.utils.NameCache;
import com.nd.android.video.call.sdk.state.bean.TeleP2PBaseMsg;
import com.nd.android.video.call.sdk.state.bean.TeleP2PCallAcceptNtf;
import com.nd.android.video.call.sdk.state.bean.TeleP2PCallRsp;
import com.nd.android.video.call.sdk.state.bean.TelecomMsgFactory;
import com.nd.android.video.launch.MultimediaManager;

public class CallingState extends BaseTelecomState
{
    private final static String TAG = "CallingState";
    public CallingState(TelecomLink telecomLink)
    {
        super(telecomLink);
    }

    public void rcvCallQsp(TeleP2PBaseMsg base)
    {
        TeleLinkParameter parameter = getLinkParameter();
        if (parameter == null)
        {    return;    }

        if (!(base instanceof TeleP2PCallRsp)) {// 判断类型不一致
            Log.e(TAG, "rcvCallQsp error type");
            return;    }
        TeleP2PCallRsp msg = (TeleP2PCallRsp) base;
        // A result other than 1 does not end the call, and the state stays CALLING;
        // CallingTimerOut reads this flag to choose between busy and no answer.
        if (msg.getResult() != 1)
        {
            parameter.setBusy(true);
        }
        else
        {
            telecomLink.stopCallingTimer();
            telecomLink.changeLinkState(TelecomLink.LinkStatus.WAITINGACCEPT);
        }
    }

    public void rcvCallAcceptNtf(TeleP2PBaseMsg base)
    {
        TeleLinkParameter parameter = getLinkParameter();
        if (parameter == null)
        {    return;    }

        if (!(base instanceof TeleP2PCallAcceptNtf)) {// 判断类型不一致
            Log.e(TAG, "rcvCallAcceptNtf error type");
            return;    }
        TeleP2PCallAcceptNtf msg = (TeleP2PCallAcceptNtf)base;
        telecomLink.stopCallingTimer();

        // The accepting user replaces the callee set in doCall, whose type was -1, and the peer
        // call id is stored for the status report below.
        parameter.setCallInfo(msg.getCallid(), msg.getFrom());

        // Sent before the state change. A RingingState that receives this notice and is not its
        // addressee stops ringing, treating the call as accepted elsewhere.
        TeleP2PBaseMsg teleMsg = TelecomMsgFactory.createCommonMsg(telecomLink, "TELE_P2P_CALL_SUCCESS_NTF");
        telecomLink.sendMsg(teleMsg);
        telecomLink.changeLinkState(TelecomLink.LinkStatus.WAITINGCOMM);
        telecomLink.notifyCallStatus(new TelecomLink.CallStatusData(TelecomLink.CALL_STATUS_ACCEPT, parameter.getPeerCallId()));

        String caller_name = NameCache.instance.getUserNickName(telecomLink.getCurrentUid());
        String callee_name = NameCache.instance.getUserNickName(parameter.getPeerUser().getUid());
        String teleId = _SyncDocManager.instance.getTelecomLink().getSessionID();
        if (parameter.getCallType() == TeleLinkParameter.VIDEO_TYPE) {
            MultimediaManager.getInstance().getmTelCallManager().call(msg.getCallid(),
                    caller_name, callee_name, true, teleId);
        }else{
            MultimediaManager.getInstance().getmTelCallManager().call(msg.getCallid(),
                    caller_name, callee_name, false, teleId);
        }
    }

    public void rcvCallDiscNtf(TeleP2PBaseMsg base)
    {
        // The callee refused, so no disconnect notice is sent back; clearLink still records the
        // call because this side is the caller.
        telecomLink.stopCallingTimer();
        clearLink(TelecomLink.VideoTYPE.CALLEE_REFUSE);
    }

    public void doDisc()
    {
        telecomLink.stopCallingTimer();
        super.doDisc();
    }

    public void CallingTimerOut()
    {
        TeleLinkParameter parameter = getLinkParameter();
        if (parameter == null)
        {    return;    }

        // The status reported here comes before the one that clearLink reports while
        // disconnecting.
        if (parameter.isBusy()){
            telecomLink.notifyCallStatus(new TelecomLink.CallStatusData(TelecomLink.CALL_STATUS_BUSY, null));
            disconnect(TelecomLink.VideoTYPE.CALLEE_BUSY);
        }
        else{
            telecomLink.notifyCallStatus(new TelecomLink.CallStatusData(TelecomLink.CALL_STATUS_NO_RSP, null));
            disconnect(TelecomLink.VideoTYPE.CALLEE_NO_RSP);
        }
    }
}
