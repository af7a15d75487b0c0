package nd.sdp.android.im.core.im.messageBuilder;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;

/**
 * 内容即消息体的 SYNC 消息
 */
public class SyncMessageCreator extends AbstractMessageCreator {
    public SyncMessageCreator text(String text) {
        mMessage = new SDPMessageImpl();
        mMessage.setContentType(ContentType.SYNC.getStringValue());
        mMessage.setRawMessage(text);
        mMessage.setRead(true);
        return this;
    }
}
