/*
 * Builds control-command messages by letting the ControlType create its own ControlMessageImpl,
 * optionally attaches a string parameter map, and stores the result in the inherited mMessage
 * slot.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import java.util.Map;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;

public class ControlMessageCreator extends AbstractMessageCreator
{

	/**
	 * 通过控制命令类型创建消息实例
	 * @param type
	 * @return
	 */
	public IMessageCreator fromType(ControlType type) {
		mMessage = type.createMessage();
		return this;
	}
	
	/**
	 * 通过控制命令类型以及参数来创建消息实例
	 * @param type
	 * @param param
	 * @return
	 */
	public IMessageCreator fromTypeWithParam(ControlType type, Map<String, String> param) {
		// Params are set on the local message before it is stored, so mMessage receives the
		// message already carrying them.
		ControlMessageImpl message = type.createMessage();
		message.setParams(param);
		mMessage = message;
		return this;
	}

}
