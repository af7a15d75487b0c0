/*
 * Supplies the default behaviour for every call-signalling state. Each event handler does nothing
 * unless a subclass overrides it, except two: doDisc cancels the call, and rcvCallQeq turns down a
 * request. Subclasses share the link through the protected telecomLink field. They end a call
 * through disconnect, which sends a disconnect notice and then calls clearLink, or call clearLink
 * directly when the peer already ended the call. clearLink reports the final status, lets the
 * caller side record the call, drops the parameters and returns the link to IDLE.
 */
package com.nd.android.video.call.sdk.state;

import android.util.Log;

import com.nd.android.syncdoc.sdk.force.ForceManager;
import com.nd.android.video.call.sdk.state.bean.TeleP2PBaseMsg;
import com.nd.android.video.call.sdk.state.bean.TeleP2PCallReq;
import com.nd.android.video.call.sdk.state.bean.TeleP2PCallRsp;
import com.nd.android.video.call.sdk.state.bean.TelecomMsgFactory;
import com.nd.video.utils.DebugUtils;

public  class BaseTelecomState implements TelecomState
{
    private final static String TAG = "BaseTelecomState";
    protected TelecomLink telecomLink;
    public BaseTelecomState(TelecomLink telecomLink)
    {
        this.telecomLink = telecomLink;
    }

    public void doCall(String call_uid, int callType)
    {    }
    public void doAccept()
    {    }

    public void doDisc() {
        disconnect(TelecomLink.VideoTYPE.CALLER_CANCEL);
    }

    public void CallingTimerOut()
    {    }
    public void AcceptNtfTimerOut()
    {    }
    public void WaitingCommTimerOut()
    {
    }
    public void RingingTimerOut()
    {    }
    public void CommConnected()
    {    }
    public void CommDisconnect()
    {    }

    /**
     * Any state that does not override this answers a new request with result 2, which
     * CallingState treats as busy, so a second incoming call is refused without touching the
     * current one.
     */
    public void rcvCallQeq(TeleP2PBaseMsg base)
    {
        if (!(base instanceof TeleP2PCallReq)) {//判断类型不一致
            Log.e(TAG, "rcvCallQeq error type");
        }else{
            TeleP2PCallReq req  = (TeleP2PCallReq)base;
            TeleP2PCallRsp rsp = TelecomMsgFactory.createCallRsp(base.getFrom(), base.getSessionid(), 2);
            telecomLink.sendMsg(rsp);
        }
    }

    public void rcvCallQsp(TeleP2PBaseMsg base)
    {    }
    public void rcvCallAcceptNtf(TeleP2PBaseMsg base)
    {    }
    public void rcvCallSuccessNtf(TeleP2PBaseMsg base)
    {    }
    public void rcvCallDiscNtf(TeleP2PBaseMsg base)
    {    }

    /**
     * Maps the reason to the code carried in the notice: CALL_DATA_CONNECT_FAILED gives 1,
     * CALLEE_NO_RSP gives 2 and every other reason gives 0. The notice is sent before clearLink
     * sets the link parameters to null.
     */
    protected final void disconnect(TelecomLink.VideoTYPE videoType) {
        int dict_type = 0;
        if (videoType == TelecomLink.VideoTYPE.CALL_DATA_CONNECT_FAILED)
            dict_type = 1;
        else if (videoType == TelecomLink.VideoTYPE.CALLEE_NO_RSP)
            dict_type = 2;
        TeleP2PBaseMsg msg = TelecomMsgFactory.createDictNtf(telecomLink, dict_type);
        telecomLink.sendMsg(msg);

        clearLink(videoType);
    }

    protected final void clearLink(TelecomLink.VideoTYPE type) {
        DebugUtils.loges(TAG, "clearLink " + type);
        if (type == TelecomLink.VideoTYPE.CALLEE_NO_RSP) {
            telecomLink.notifyCallStatus(new TelecomLink.CallStatusData(TelecomLink.CALL_STATUS_NO_RSP, null));
        } else {
            telecomLink.notifyCallStatus(new TelecomLink.CallStatusData(TelecomLink.CALL_STATUS_DISC, null));
        }
        TeleLinkParameter parameter = telecomLink.getLinkParameter();
        if (parameter != null) {
            if(parameter.isCaller()) {
                // Duration in whole seconds, or 0 if no start time was set; for example, a start
                // of 10000 ms and a current time of 75500 ms give 65500 / 1000 = 65.
                long callduration = 0;
                if(parameter.getStartMs() != 0){
                    callduration= (System.currentTimeMillis()- parameter.getStartMs())/1000;
                }
                // A record_id of 0 means there is no media record to update.
                if(parameter.getRecord_id() != 0){
                    ForceManager.getInstance().modifyMediaRecord4P2P(parameter, type);
                }
                telecomLink.sendBoxMessage(type, parameter.getPeerUser().getUid(), parameter.getCallType() == TeleLinkParameter.VIDEO_TYPE, callduration);
            }
            telecomLink.setLinkParameter(null);
        }
        telecomLink.changeLinkState(TelecomLink.LinkStatus.IDLE);
    }

    protected final TeleLinkParameter getLinkParameter()
    {
        TeleLinkParameter parameter = telecomLink.getLinkParameter();
        // With no parameters there is no call to act on, so the link is torn down with CALL_NONE
        // and null is returned; every caller must return at once on null.
        if (parameter == null) {
            DebugUtils.loges(TAG, "linkParameter is null");
            disconnect(TelecomLink.VideoTYPE.CALL_NONE);
        }

        return parameter;
    }
}
