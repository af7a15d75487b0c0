/*
 * Builds file messages from a local path or from a MessageFileInfo through FileMessageImpl factory
 * methods. Their IMException passes to the caller and leaves mMessage as it was.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import nd.sdp.android.im.core.im.messageImpl.FileMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.MessageFileInfo;

public class FileMessageCreator extends AbstractMessageCreator {
    public FileMessageCreator fromPath(String path) throws IMException {
        mMessage = FileMessageImpl.newInstance(path);
        return this;
    }

    public FileMessageCreator fromFileInfo(MessageFileInfo info) throws IMException {
        mMessage = FileMessageImpl.newInstanceByFileInfo(info);
        return this;
    }
}
