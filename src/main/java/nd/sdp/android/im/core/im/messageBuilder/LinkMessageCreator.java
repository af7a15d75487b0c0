/*
 * Builds a link message from URLs, an optional picture, title, summary and source through
 * LinkMessageImpl.newInstance; no read flag is set here.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import nd.sdp.android.im.core.im.messageImpl.LinkMessageImpl;
import nd.sdp.android.im.sdk.im.file.IPictureFile;

public class LinkMessageCreator extends AbstractMessageCreator {
    public LinkMessageCreator from(String url, String pcUrl, IPictureFile img, String title, String summary, String from) {
        mMessage = LinkMessageImpl.newInstance(url, pcUrl, img, title, summary, from);
        return this;
    }
}
