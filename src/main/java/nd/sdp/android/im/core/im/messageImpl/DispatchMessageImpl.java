/*
 * Event message that carries an event name, a header string and content. It is hidden from the
 * conversation, and its send content starts with an Event-Dispatch line.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;

/**
 * 会话事件消息(Event-Dispatch 头): 事件名、头(JSON)与内容
 */
public class DispatchMessageImpl extends SDPMessageImpl {
    public static final String EVENT_DISPATCH = "Event-Dispatch";
    private String mEventName;
    private String mEventHeader;

    public DispatchMessageImpl() {
        contentType = ContentType.DISPATCH_EVENT.getStringValue();
        // Keeps these events out of the conversation, which also turns off isNeedNotify.
        isNeedShowInConversation = false;
    }

    public DispatchMessageImpl(String eventName, String header, String content) {
        this();
        mEventName = eventName;
        mEventHeader = header;
        // The content is stored directly as the body, so getRawMessage returns it as it is and
        // does not pack.
        rawMessage = content;
    }

    public String getEventName() {
        return mEventName;
    }

    public String getEventHeader() {
        return mEventHeader;
    }

    @Override
    public String getSendContent() {
        String content = super.getSendContent();
        // The event line comes before the base output. The result is "Event-Dispatch: name", then
        // CRLF, then the Content-Type line, the headers, a blank line and the body.
        return EVENT_DISPATCH + ": " + mEventName + "\r\n" + content;
    }
}
