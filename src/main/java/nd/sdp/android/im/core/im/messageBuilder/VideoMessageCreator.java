/*
 * Builds video messages from thumbnail and video paths with a short-video flag, or from video and
 * picture info. VideoMessageImpl factories do the work, and their IMException propagates with
 * mMessage unchanged.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import nd.sdp.android.im.core.im.messageImpl.VideoMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.MessagePictureInfo;
import nd.sdp.android.im.sdk.im.message.MessageVideoInfo;

public class VideoMessageCreator extends AbstractMessageCreator {
    public VideoMessageCreator fromFileInfo(MessageVideoInfo videoInfo, MessagePictureInfo pictureInfo) throws IMException {
        mMessage = VideoMessageImpl.newInstanceByFileInfo(videoInfo, pictureInfo);
        return this;
    }

    public VideoMessageCreator fromPath(String thumbPath, String videoPath, boolean isShort) throws IMException {
        mMessage = VideoMessageImpl.newInstance(thumbPath, videoPath, isShort);
        return this;
    }
}
