/*
 * Details of an uploaded video: its duration, pixel size and an isShort flag.
 */
package nd.sdp.android.im.sdk.im.message;

public class MessageVideoInfo extends MessageFileInfo {
    public int duration;
    public int width;
    public int height;
    public boolean isShort;
}
