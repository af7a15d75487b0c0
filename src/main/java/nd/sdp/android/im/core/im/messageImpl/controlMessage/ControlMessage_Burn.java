/*
 * Burn control message whose getMessageTime reads the "msg_time" field from the raw JSON body.
 */
package nd.sdp.android.im.core.im.messageImpl.controlMessage;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlMessage_Burn extends ControlMessageImpl {

    public ControlMessage_Burn() {
        mType = ControlType.BURN;
    }

    public long getMessageTime() {
        // Stays -1 if the raw message is not valid JSON; if the key is missing, optLong gives 0
        // instead.
        long msgTime = -1;
        try {
            JSONObject controlMst = new JSONObject(this.getRawMessage());
            msgTime = controlMst.optLong("msg_time");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msgTime;
    }
}
