/*
 * Builds a smiley message from thumbnail and original sources, MIME types, summary, thumbnail size
 * and a forwardable flag, and packs the body right away.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.messageImpl.SmileyMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;

public class SmileyMessageCreator extends AbstractMessageCreator {
    public SmileyMessageCreator fromSrc(String thumbSrc, String originalSrc, String thumbMime, String originalMime,
                                        String summary, int thumbWidth, int thumbHeight, boolean forwardable)
            throws IMException {
        // Only the original source is required. An empty one throws before any message is built,
        // so mMessage stays unchanged.
        if (TextUtils.isEmpty(originalSrc)) {
            throw new IMException("smiley src can't be empty");
        }
        SmileyMessageImpl message = new SmileyMessageImpl();
        message.setSmiley(thumbSrc, originalSrc, thumbMime, originalMime, summary, thumbWidth, thumbHeight, forwardable);
        // Packing runs after setSmiley so the body reflects the fields just set.
        message.packMessage();
        message.setRead(true);
        mMessage = message;
        return this;
    }
}
