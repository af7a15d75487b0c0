/*
 * Starts calls in both directions from the idle link. doCall builds caller-side parameters, sends
 * the request and moves the link to CALLING. An incoming request is either refused, or it creates
 * callee-side parameters, is answered with result 1 and moves the link to RINGING.
 */
package com.nd.android.video.call.sdk.state;

import android.util.Log;

import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.android.syncdoc.sdk.force.ForceManager;
import com.nd.android.video.call.sdk.state.bean.TeleP2PBaseMsg;
import com.nd.android.video.call.sdk.state.bean.TeleP2PCallReq;
import com.nd.android.video.call.sdk.state.bean.TeleP2PCallRsp;
import com.nd.android.video.call.sdk.state.bean.TeleUser;
import com.nd.android.video.call.sdk.state.bean.TelecomMsgFactory;
import com.nd.video.VideoCompHelp;

public class IdleState extends BaseTelecomState
{
    private final static String TAG = "IdleState";
    public IdleState(TelecomLink telecomLink)
    {
        super(telecomLink);
    }

    public void doCall(String call_uid, int callType)
    {
        TeleLinkParameter parameter = new TeleLinkParameter();
        // The callee's type is not known yet, so -1 is used until CallingState stores the user who
        // accepts.
        TeleUser  callee = new TeleUser(call_uid, -1);
        parameter.setCallInfo(null, callee, callType);
        telecomLink.setLinkParameter(parameter);
        TeleP2PCallReq msg = TelecomMsgFactory.createCallReq(callType, call_uid, parameter.getSessionid());
        telecomLink.sendMsg(call_uid, msg);
        telecomLink.changeLinkState(TelecomLink.LinkStatus.CALLING);
        // The media record is created after the state change; clearLink later updates it only when
        // record_id is nonzero.
        ForceManager.getInstance().createMediarecord4doCall(parameter, callType);
    }
    public void rcvCallQeq(TeleP2PBaseMsg base)
    {
        // These busy checks run before the type check, so while the engine is connecting or a
        // meeting is on, any message gets result 2 and the link stays idle without parameters.
        if (VideoCompHelp.isEngineConnecting()) {
            Log.e(TAG, "rcvCallQeq isEngineConnecting");
            TeleP2PCallRsp msg = TelecomMsgFactory.createCallRsp(base.getFrom(), base.getSessionid(), 2);
            telecomLink.sendMsg(msg);
        }
        else if(_SyncDocManager.instance.getConferenceManager().isMeeting()){
            Log.e(TAG, "rcvCallQeq in meeting");
            TeleP2PCallRsp msg = TelecomMsgFactory.createCallRsp(base.getFrom(), base.getSessionid(), 2);
            telecomLink.sendMsg(msg);

        }else if (!(base instanceof TeleP2PCallReq)) {///判断类型不一致
            Log.e(TAG, "rcvCallQeq error type");
        }else{
            TeleP2PCallReq msg = (TeleP2PCallReq)base;
            // The callee keeps the caller's session id, so both ends refer to the same session.
            TeleLinkParameter parameter = new TeleLinkParameter((base.getSessionid()));
            parameter.setCallInfo(msg.getCallid(), msg.getFrom(), msg.getType());
            telecomLink.setLinkParameter(parameter);
            TeleP2PCallRsp rsp = TelecomMsgFactory.createCallRsp(base.getFrom(), base.getSessionid(), 1);
            telecomLink.sendMsg(rsp);
            telecomLink.changeLinkState(TelecomLink.LinkStatus.RINGING);
            telecomLink.notifyCalling(telecomLink.getCurrentUid(), base.getFrom().getUid(), msg.getType());
        }
    }
}
