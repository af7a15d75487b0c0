/*
 * Rich message that only sets its content type; the base class keeps its mixed content as the raw
 * body.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.IRichMessage;

/**
 * 富文本消息: 消息体为图文混排内容
 */
public class RichMessageImpl extends SDPMessageImpl implements IRichMessage {
    public RichMessageImpl() {
        contentType = ContentType.RICH.getStringValue();
    }
}
