/*
 * Public fields the caller fills: the md5, name, size, MIME type, path and dentry id of a file
 * already on the content service.
 */
package nd.sdp.android.im.sdk.im.message;

/**
 * 已上传文件的信息: 据此创建文件消息而不再上传
 */
public class MessageFileInfo {
    public String md5;
    public String name;
    public long size;
    public String mime;
    public String path;
    public String dentryId;
}
