/*
 * Checked exception for file transfer failures, holding only a message.
 */
package nd.sdp.android.im.sdk.fileTransmit;

public class FileTransmitException extends Exception {
    public FileTransmitException(String message) {
        super(message);
    }
}
