/*
 * Handles events for a link that is waiting for the media connection after call setup. Every exit
 * path except the timeout first stops the waiting timer. It then either clears the link,
 * disconnects with a reason, or, on connection, moves the link to CALLED and starts heartbeats.
 */
package com.nd.android.video.call.sdk.state;

import android.util.Log;

import com.nd.android.video.call.sdk.state.bean.TeleP2PBaseMsg;
import com.nd.android.video.call.sdk.state.bean.TeleUser;
import com.nd.video.utils.DebugUtils;

/**
 * <p>Title: WaitingCommState</p>
 * <p>Description: 等待被叫连接</p>
 *
 */
public class WaitingCommState extends BaseTelecomState {
    private static final String TAG = "WaitingCommState";

    public WaitingCommState(TelecomLink telecomLink) {
        super(telecomLink);
    }


    //等待连接阶段收到点对点呼叫连接成功通知
    @Override
    public void rcvCallSuccessNtf(TeleP2PBaseMsg p2PBaseMsg) {
        DebugUtils.logd(TAG,"接收点对点呼叫连接成功通知");
        //过滤本方主叫状态
        TeleUser user = p2PBaseMsg.getTo();
        // A success notice whose target is this user with type 1 is ignored and leaves the timer
        // running; any other one ends the wait with CALL_NONE.
        if(user.getUid().equals(telecomLink.getCurrentUid()) && user.getType() == 1){
            Log.e(TAG,"rcvCallSuccessNtf is current User");
            return;
        }
        //停止计时
        telecomLink.stopWaitingCommTimer();
        //清理状态退出
        clearLink(TelecomLink.VideoTYPE.CALL_NONE);
    }

    @Override
    public void rcvCallDiscNtf(TeleP2PBaseMsg p2PBaseMsg)
    {
        //停止计时
        telecomLink.stopWaitingCommTimer();
        //清理状态退出
        clearLink(TelecomLink.VideoTYPE.CALLEE_CANCEL);
    }

    //挂断请求
    @Override
    public void doDisc() {
        //停止计时
        telecomLink.stopWaitingCommTimer();

        super.doDisc();
    }

    //等待连接超时
    @Override
    public void WaitingCommTimerOut()
    {
        // The timer has already fired here, so it is not stopped before disconnecting with
        // CALL_NO_CONNECT.
        disconnect(TelecomLink.VideoTYPE.CALL_NO_CONNECT);
    }

    @Override
    public void CommConnected() {
        //停止计时
        telecomLink.stopWaitingCommTimer();

        telecomLink.changeLinkState(TelecomLink.LinkStatus.CALLED);

        telecomLink.createHeartbeats();
    }

    @Override
    public void CommDisconnect() {
        //停止计时
        telecomLink.stopWaitingCommTimer();

        disconnect(TelecomLink.VideoTYPE.CALL_DATA_CONNECT_FAILED);
    }
}
