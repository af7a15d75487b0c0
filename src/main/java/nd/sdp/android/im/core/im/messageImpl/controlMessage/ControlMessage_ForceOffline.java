/*
 * Force-offline control message that needs feedback and writes a "FORCE_OFF_LINE" command into the
 * outgoing JSON. The JSON also carries the sender platform and a timestamp. getSenderType joins
 * the content type and the control type with an underscore.
 */
package nd.sdp.android.im.core.im.messageImpl.controlMessage;

import nd.sdp.android.im.core.im.imCore.codec.IMSGlobalVariable;
import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description:强迫用户下线消息类</p>
 */
public class ControlMessage_ForceOffline extends ControlMessageImpl {
    public ControlMessage_ForceOffline() {
        this.mType = ControlType.FORCE_OFF_LINE;
        isNeedFeedback = true;
    }

    @Override
    public void putValue(final JSONObject targetJSONObject) throws JSONException {
        targetJSONObject.put("cmd", "FORCE_OFF_LINE");
        targetJSONObject.put("from", "android");
        // The timestamp comes from the computed server time rather than the device clock, so
        // clocks on different devices do not skew it.
        long servertime = IMSGlobalVariable.getInstance().computeServertime();
        targetJSONObject.put("time",servertime);
    }

    @Override
    public String getSenderType() {
        return this.contentType + "_" + this.mType.toString();
    }
}
