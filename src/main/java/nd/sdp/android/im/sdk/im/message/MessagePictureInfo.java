/*
 * Details of an uploaded picture, adding its width and height.
 */
package nd.sdp.android.im.sdk.im.message;

public class MessagePictureInfo extends MessageFileInfo {
    public int width;
    public int height;
}
