package nd.sdp.android.im.core.im.messageImpl.controlMessage;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlMessage_Burn extends ControlMessageImpl {

    private long mBurnTime;

    public ControlMessage_Burn() {
        mType = ControlType.BURN;
    }

    /**
     * 已焚毁的消息的时间(发出时写入消息体的 msg_time, 以数字写入)
     */
    public void setMessageTime(long msgTime) {
        mBurnTime = msgTime;
    }

    @Override
    public void putValue(JSONObject json) throws JSONException {
        if (mBurnTime != 0) {
            json.put("msg_time", mBurnTime);
        }
    }

    public long getMessageTime() {
        // Returns -1 when the raw message is not valid JSON, and 0 when it has no msg_time.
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
