/*
 * Shake-window control message that is saved to the database, needs feedback and is shown in the
 * conversation. Its JSON carries only the "SHAKE_WINDOW" command.
 */
package nd.sdp.android.im.core.im.messageImpl.controlMessage;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description: 震动消息实体</p>
 */
public class ControlMessage_Shaking extends ControlMessageImpl{

	public ControlMessage_Shaking() {
		isSaveDb = true;
		isNeedFeedback = true;
		// QoS flag 0 for this message, unlike the burn video message, which sets 2.
		mQosFlag = 0;
		mType = ControlType.SHAKING;
		isNeedShowInConversation = true;
	}

	@Override
	public String getSenderType() {
		return contentType+"_"+mType.toString();
	}

	@Override
	public void putValue(JSONObject targetJSONObject) throws JSONException {
		targetJSONObject.put("cmd", "SHAKE_WINDOW");
	}

}
