/*
 * Recall control message; getMessageTime reads "msg_time" from the raw JSON to identify which
 * message is recalled.
 */
package nd.sdp.android.im.core.im.messageImpl.controlMessage;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlMessage_Recall extends ControlMessageImpl {

	public ControlMessage_Recall() {
		mType = ControlType.RECALL_MESSAGE;
	}

	public long getMessageTime() {
		// Returns -1 when the raw text fails to parse as JSON, and 0 when the field is absent.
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
