/*
 * Text message whose body is the plain text itself. A factory builds a read message from a string,
 * a six-second remain time is preset, and burn mode switches the content type.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

/**
 * 文本消息: 消息体即文本
 */
public class TextMessageImpl extends SDPMessageImpl implements ITextMessage {
    /**
     * 阅后即焚的文本读后留存的秒数, 与语音、视频的一样
     */
    private static final int DEFAULT_BURN_TIME = 6;

    public TextMessageImpl() {
        contentType = ContentType.TEXT.getStringValue();
        // Preset for every text message; it only matters once burn mode is set.
        mDefaultRemainTime = DEFAULT_BURN_TIME;
    }

    public static TextMessageImpl newInstance(String text) {
        TextMessageImpl message = new TextMessageImpl();
        message.setRawMessage(text);
        // This factory skips unpacking, so search text is copied from the body here.
        message.checkSearchText();
        message.setRead(true);
        return message;
    }

    @Override
    public String getText() {
        return rawMessage;
    }

    @Override
    public boolean isBurn() {
        // Exact, case-sensitive comparison, unlike the check in PictureMessageImpl.
        return ContentType.TEXT_PLAIN_BURN.equals(contentType);
    }

    @Override
    public void setBurn() {
        contentType = ContentType.TEXT_PLAIN_BURN;
        mQosFlag = 2;
    }
}
