/*
 * Puts the caller's text unchanged into the body of a BoxMessageImpl and marks it read; no packing
 * step runs.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import nd.sdp.android.im.core.im.messageImpl.BoxMessageImpl;

/**
 * 内容即消息体的 BOX 消息
 */
public class BoxMessageCreator extends AbstractMessageCreator {
    public BoxMessageCreator text(String text) {
        mMessage = new BoxMessageImpl();
        mMessage.setRawMessage(text);
        mMessage.setRead(true);
        return this;
    }
}
