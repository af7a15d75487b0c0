/*
 * Builds a text message through TextMessageImpl.newInstance; no read flag or packing is applied
 * here.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;

public class TextMessageCreator extends AbstractMessageCreator {
    public TextMessageCreator text(String text) {
        mMessage = TextMessageImpl.newInstance(text);
        return this;
    }
}
