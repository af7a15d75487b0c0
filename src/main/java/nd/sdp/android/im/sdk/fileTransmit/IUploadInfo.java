/*
 * Read-only view of one upload record: file, MD5, result id, progress and state.
 */
package nd.sdp.android.im.sdk.fileTransmit;

public interface IUploadInfo {
    String getPath();

    String getMD5();

    String getDentryId();

    long getNow();

    long getTotal();

    boolean isUploading();
}
