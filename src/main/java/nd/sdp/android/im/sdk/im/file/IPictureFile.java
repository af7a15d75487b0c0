/*
 * A message file that reports its pixel size and whether it is the full image.
 */
package nd.sdp.android.im.sdk.im.file;

public interface IPictureFile extends ISDPFile {
    int getWidth();

    int getHeight();

    boolean isFullImage();
}
