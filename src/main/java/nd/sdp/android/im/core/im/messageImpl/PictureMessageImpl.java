/*
 * Picture message that owns one PictureFileImpl, which serves as both its original picture and its
 * upload file. One factory builds it from a local path: it checks the file, reads the pixel size
 * without decoding pixels, and may flag compression. The other factory builds it from uploaded
 * file info: it requires an md5 and packs the body at once. Burn mode switches the content type,
 * equality adds a type check to the base rule, and search text is always empty.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.imUtils.IMFileUtils;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.MessagePictureInfo;

/**
 * 图片消息
 */
public class PictureMessageImpl extends BaseTransmitMessageImpl implements IPictureMessage {
    /**
     * Extra key for compressing before upload. It is added through addExtValue, so it stays local
     * and is not written to Content-Extra.
     */
    private static final String COMPRESS = "compress";

    @Transient
    private PictureFileImpl mPictureFile;

    public PictureMessageImpl() {
        contentType = ContentType.PICTURE.getStringValue();
        mIsSavePictureKey = true;
    }

    @Override
    public IPictureFile getOriPicture() {
        return mPictureFile;
    }

    @Override
    public void setFile(SDPFileImpl file) {
        // Any other SDPFileImpl subtype is ignored and the current file is kept. So mPictureFile
        // is only ever a PictureFileImpl or null.
        if (file instanceof PictureFileImpl) {
            mPictureFile = (PictureFileImpl) file;
        }
    }

    @Override
    public SDPFileImpl getUploadFile() {
        return mPictureFile;
    }

    @Override
    protected File getTransmitFile() {
        // A failure to resolve the transmit file is reported as null, the same as having no file.
        try {
            return mPictureFile == null ? null : mPictureFile.getTransmitFile();
        } catch (IMException e) {
            return null;
        }
    }

    /**
     * 本地图片; needCompress 时上传前压缩
     */
    public static PictureMessageImpl newInstance(String path, boolean needCompress) throws IMException {
        // The path is checked before the message exists. The returned File then feeds
        // initIMFileData below.
        File f = IMFileUtils.fileCheck(path);
        PictureMessageImpl message = new PictureMessageImpl();
        // Compression is only requested through the extra value; it is not done here.
        if (needCompress) {
            message.addExtValue(COMPRESS, "true", true);
        }
        PictureFileImpl file = new PictureFileImpl();
        IMFileUtils.initIMFileData(file, f);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without allocating
        // pixels. If the image cannot be decoded, both stay -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        file.setWidth(options.outWidth);
        file.setHeight(options.outHeight);
        message.setFile(file);
        // The message and file point at each other. setFile receives a PictureFileImpl here, so
        // the file is always stored.
        file.setMessage(message);
        message.setFilePath(path);
        message.setRead(true);
        return message;
    }

    /**
     * 已上传的图片
     */
    public static PictureMessageImpl newInstanceByFileInfo(MessagePictureInfo info) throws IMException {
        // The md5 is the only required field; a null info or an empty md5 fails with code 0.
        if (info == null || TextUtils.isEmpty(info.md5)) {
            throw new IMException(0, "picture info without md5");
        }
        PictureMessageImpl message = new PictureMessageImpl();
        PictureFileImpl file = new PictureFileImpl();
        file.setMd5(info.md5);
        // Fallbacks: the name defaults to the md5, and the mime type is taken from the extension
        // of info.name when mime is empty.
        file.setName(TextUtils.isEmpty(info.name) ? info.md5 : info.name);
        file.setMimeType(TextUtils.isEmpty(info.mime) ? IMFileUtils.getExtensionName(info.name) : info.mime);
        file.setFilesize(info.size);
        file.setWidth(info.width);
        file.setHeight(info.height);
        // The dentry id is stored as the file URL.
        file.setUrl(info.dentryId);
        // The local path is kept only when the info carries one.
        if (!TextUtils.isEmpty(info.path)) {
            file.setPath(info.path);
            message.setFilePath(info.path);
        }
        message.setFile(file);
        file.setMessage(message);
        // Unlike the path factory, this one packs the body immediately.
        message.packMessage();
        message.setRead(true);
        return message;
    }

    @Override
    public boolean isBurn() {
        // Case-insensitive comparison, unlike the check in TextMessageImpl.
        return ContentType.IMG_XML_BURN.equalsIgnoreCase(contentType);
    }

    @Override
    public void setBurn() {
        contentType = ContentType.IMG_XML_BURN;
        // Sets mQosFlag back to 2, the base default.
        mQosFlag = 2;
    }

    @Override
    public boolean equals(Object o) {
        // A picture never equals a non-picture message, even one with the same local id.
        return o instanceof PictureMessageImpl && super.equals(o);
    }

    @Override
    public int hashCode() {
        // Keeps the base hash of the conversation id only.
        return super.hashCode();
    }

    @Override
    public void checkSearchText() {
        // Pictures have no searchable text, so unpacking leaves an empty string instead of the raw
        // body.
        searchText = "";
    }
}
