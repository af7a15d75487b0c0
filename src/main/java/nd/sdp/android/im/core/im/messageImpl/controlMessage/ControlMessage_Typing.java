/*
 * Typing-indicator control message whose JSON carries only the "TYPING" command.
 */
package nd.sdp.android.im.core.im.messageImpl.controlMessage;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> Description：输入状态控制消息的实现类</p>
 */
public class ControlMessage_Typing extends ControlMessageImpl {
	public ControlMessage_Typing() {
		
		mType = ControlType.TYPING;
		// Typing state is not cached when the conversation id is empty, unlike messages that keep
		// the default.
		isNeedCacheOnEmptyConversationId = false;
	}

	@Override
	public void putValue(JSONObject targetJSONObject) throws JSONException {
		targetJSONObject.put("cmd", "TYPING");
	}

	

}
