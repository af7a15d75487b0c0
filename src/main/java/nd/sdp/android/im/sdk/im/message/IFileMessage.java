/*
 * A message whose content is a single file of any kind.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.ISDPFile;

public interface IFileMessage extends ISDPMessage {
    ISDPFile getFile();
}
