/*
 * A message file that adds duration, pixel size, encoding and a VideoType.
 */
package nd.sdp.android.im.sdk.im.file;

import nd.sdp.android.im.sdk.im.enumConst.VideoType;

public interface IVideoFile extends ISDPFile {
    int getDuration();

    int getWidth();

    int getHeight();

    String getEncoding();

    VideoType getVideoType();
}
