/*
 * Builds picture messages from a local path, optionally compressed, or from a MessagePictureInfo,
 * through PictureMessageImpl factories. An IMException from them propagates and leaves mMessage
 * unchanged.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.MessagePictureInfo;

public class PictureMessageCreator extends AbstractMessageCreator {
    public PictureMessageCreator fromPath(String path, boolean needCompress) throws IMException {
        mMessage = PictureMessageImpl.newInstance(path, needCompress);
        return this;
    }

    public PictureMessageCreator fromFileInfo(MessagePictureInfo info) throws IMException {
        mMessage = PictureMessageImpl.newInstanceByFileInfo(info);
        return this;
    }
}
