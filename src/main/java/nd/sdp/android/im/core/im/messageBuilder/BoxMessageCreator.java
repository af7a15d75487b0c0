package nd.sdp.android.im.core.im.messageBuilder;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;

/**
 * 内容即消息体的 BOX 消息
 */
public class BoxMessageCreator extends AbstractMessageCreator {
    public BoxMessageCreator text(String text) {
        mMessage = new SDPMessageImpl();
        mMessage.setContentType(ContentType.BOX.getStringValue());
        mMessage.setRawMessage(text);
        mMessage.setRead(true);
        return this;
    }
}
