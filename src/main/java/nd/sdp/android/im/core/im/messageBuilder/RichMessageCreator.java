/*
 * Builds a rich-text message whose raw message is the given content, stored unparsed in the
 * inherited mMessage slot and returned as this for chaining.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import nd.sdp.android.im.core.im.messageImpl.RichMessageImpl;

/**
 * 普通文本消息内容创建类。
 */
public class RichMessageCreator extends AbstractMessageCreator
{

	/**
	 * 通过内容创建消息
	 * 
	 * @param content
	 * @return
	 */
	public RichMessageCreator fromContent(String content)
	{
		mMessage = new RichMessageImpl();
		mMessage.setRawMessage(content);
		return this;
	}

}
