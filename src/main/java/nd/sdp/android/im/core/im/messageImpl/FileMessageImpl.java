/*
 * Creates generic file messages either from a local file or from file metadata, and attaches an
 * SDPFileImpl that points back to the message. The metadata route is strict: md5, name and a
 * positive size are required, and it never falls back to the local file. Both routes mark the
 * message read, but only the metadata route calls packMessage. Uploading and transmitting go
 * through the attached file, setFolder switches the content type, and checkSearchText uses the
 * file name.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.text.TextUtils;

import java.io.File;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.imUtils.IMFileUtils;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.fileTransmit.ICSFileUploadListener;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.MessageFileInfo;

/**
 * 文件消息实现类
 *
 */
public class FileMessageImpl extends BaseTransmitMessageImpl 
                                        implements IFileMessage, ICSFileUploadListener {

    @Transient
    private SDPFileImpl mFile;

    public FileMessageImpl() {
        contentType = ContentType.FILE.getStringValue();
    }
    
    @Override
    public ISDPFile getFile() {
        return mFile;
    }

    @Override
    public void setFile(SDPFileImpl file) {
        // Any SDPFileImpl is accepted here, including null.
        this.mFile = file;
    }

    /**
     * 通过文件路径生成文件消息，生成成功后根据文件消息内容填充Msg属性
     * @param path  文件消息文件路径
     * @return      文件消息对象
     * @throws IMException 非法文件，或者文件不存在，或者文件无法读写
     */
    public static FileMessageImpl newInstance(String path) throws IMException {
        // fileCheck supplies the File whose data initIMFileData copies into the new SDPFileImpl.
        // Unlike the audio route, no media info is read.
        File f = IMFileUtils.fileCheck(path);
        FileMessageImpl newMsg = new FileMessageImpl();
        SDPFileImpl newFile = new SDPFileImpl();
        IMFileUtils.initIMFileData(newFile, f);
        newMsg.setFile(newFile);
        newFile.setMessage(newMsg);
        newMsg.setFilePath(path);
        newMsg.setRead(true);
        return newMsg;
    }

    /**
     * 通过文件信息生成文件消息
     * @param info 文件信息
     * @return  文件消息对象
     * @throws IMException 非法文件信息
     */
    public static FileMessageImpl newInstanceByFileInfo(MessageFileInfo info) 
                                                                throws IMException {
        if (info == null) {
            throw new IMException("file info can't be null");
        }

        String md5 = info.md5;
        String name = info.name;
        // Unlike the audio route, no name is generated and no local file is tried, so a missing
        // md5 or name fails at once.
        if (TextUtils.isEmpty(md5) ||TextUtils.isEmpty(name)) {
            throw new IMException(0, "empty md5 or filename");
        }
        
        long size = info.size;
        // A zero or negative size is rejected; for example, size 0 throws even when md5 and name
        // are present.
        if (size <= 0) {
            throw new IMException(0, "file size cannot be zero");
        }

        // 获取文件路径
        String path = info.path;

        FileMessageImpl newMsg = new FileMessageImpl();
        SDPFileImpl newImpl = new SDPFileImpl();

        newImpl.setMd5(md5);
        
        String mime = info.mime;
        
        // Only the name's extension is tried, and whatever it returns, even an empty value, is
        // stored as the MIME type.
        if (TextUtils.isEmpty(mime)) {
            // 从文件名解析MIME
            mime = IMFileUtils.getExtensionName(name);
        }
        newImpl.setMimeType(mime);
        
        // 文件名称
        newImpl.setName(name);

        // 有本地路径则赋值过去
        if(!TextUtils.isEmpty(path)) {
            newImpl.setPath(path);
            newMsg.setFilePath(path);
        }
        newImpl.setTransmitBytes(0);
        
        newImpl.setUrl(info.dentryId);

        newImpl.setFilesize(size);

        newImpl.setMessage(newMsg);

        newMsg.setFile(newImpl);

        // Runs after the file is built and attached. The path-based newInstance does not call it.
        newMsg.packMessage();

        newMsg.setRead(true);
        return newMsg;
    }

    @Override
    public SDPFileImpl getUploadFile() {
        return mFile;
    }


    @Override
    protected File getTransmitFile() {
        if (mFile != null) {
            try {
                // An IMException is printed and swallowed, so callers get null, the same as when
                // no file is set.
                return mFile.getTransmitFile();
            } catch (IMException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setFolder() {
        // Replaces the content type of the file message and changes nothing else.
        contentType = "folder/xml";
    }

    @Override
    public boolean equals(Object o) {
        return (o != null && o instanceof FileMessageImpl && super.equals(o));
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public void checkSearchText() {
        // The search text is the file name, or empty when no file is attached.
        searchText = null == mFile ? "" : mFile.getName();
    }
}
