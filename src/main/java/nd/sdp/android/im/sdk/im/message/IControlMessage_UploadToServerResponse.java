/*
 * A control message that reports an upload's file name, its status and any error.
 */
package nd.sdp.android.im.sdk.im.message;

public interface IControlMessage_UploadToServerResponse extends IControlMessage {
    String getFileName();

    String getErrorDesc();

    int getErrorCode();

    int getUploadStatus();
}
