/*
 * Puts caller text unchanged into a ControlMessageImpl marked read. The SYNC type string is set
 * explicitly because the same class also serves TEL.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;

/**
 * 内容即消息体的 SYNC 消息: 交给会议的信令, 如控制消息不在会话中显示
 */
public class SyncMessageCreator extends AbstractMessageCreator {
    public SyncMessageCreator text(String text) {
        mMessage = new ControlMessageImpl();
        mMessage.setContentType(ContentType.SYNC.getStringValue());
        mMessage.setRawMessage(text);
        mMessage.setRead(true);
        return this;
    }
}
