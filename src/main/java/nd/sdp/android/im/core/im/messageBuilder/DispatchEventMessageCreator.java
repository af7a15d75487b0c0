/*
 * Wraps an event name, header and content in a DispatchMessageImpl; the constructor takes header
 * before content.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import nd.sdp.android.im.core.im.messageImpl.DispatchMessageImpl;

public class DispatchEventMessageCreator extends AbstractMessageCreator {
    public DispatchEventMessageCreator fromEvent(String eventName, String content, String header) {
        mMessage = new DispatchMessageImpl(eventName, header, content);
        return this;
    }
}
