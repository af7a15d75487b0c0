/*
 * Handles the connected-call phase. Ending the call from either side stops the heartbeats and
 * notifies the peer with CALL_CMP, while a disconnect notice from the peer only clears the link.
 */
package com.nd.android.video.call.sdk.state;

import com.nd.android.video.call.sdk.state.bean.TeleP2PBaseMsg;
import com.nd.video.utils.DebugUtils;

public class CalledState extends BaseTelecomState
{
    private final static String TAG = "CalledState";
    public CalledState(TelecomLink telecomLink)
    {
        super(telecomLink);
    }

    public void rcvCallDiscNtf(TeleP2PBaseMsg base)
    {
        TeleLinkParameter parameter = getLinkParameter();
        if (parameter == null)
        {    return;    }

        // Only the user stored in the link parameters, matched on both uid and type, may end this
        // call; a notice from anyone else is logged and ignored.
        if (parameter.getPeerUser().getUid().equals(
                base.getFrom().getUid())
                && parameter.getPeerUser().getType()
                == base.getFrom().getType()) {//判断是否是通讯的用户
            clearLink(TelecomLink.VideoTYPE.CALL_CMP);
        }else{
            DebugUtils.logd(TAG, "rcvCallDiscNtf error peer info");
        }
    }

    public void doDisc()
    {
        telecomLink.finishHeartbeats();
        disconnect(TelecomLink.VideoTYPE.CALL_CMP);
    }

    public void CommDisconnect()
    {
        telecomLink.finishHeartbeats();
        disconnect(TelecomLink.VideoTYPE.CALL_CMP);
    }
}
