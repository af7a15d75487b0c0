/*
 * Read-only view of an upload session id and its target directory.
 */
package nd.sdp.android.im.sdk.fileTransmit;

/**
 * 内容服务的上传会话与目录
 */
public interface ISession {
    String getSession();

    String getPath();
}
