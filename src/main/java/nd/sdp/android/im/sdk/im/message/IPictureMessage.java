/*
 * A message whose content is a picture, returned by getOriPicture.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.IPictureFile;

public interface IPictureMessage extends ISDPMessage {
    IPictureFile getOriPicture();
}
