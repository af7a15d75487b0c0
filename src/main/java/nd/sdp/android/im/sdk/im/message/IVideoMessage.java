/*
 * A message that holds a video file plus a separate picture used as its thumbnail.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.IVideoFile;

public interface IVideoMessage extends ISDPMessage {
    IVideoFile getVideoFile();

    IPictureFile getThumb();
}
