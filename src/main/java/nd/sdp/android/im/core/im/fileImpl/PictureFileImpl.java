package nd.sdp.android.im.core.im.fileImpl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

import nd.sdp.android.im.contact.group.model.GroupSession;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class PictureFileImpl extends SDPFileImpl implements IPictureFile {
    public static final String FALSE = "false";
    public static final String TRUE = "true";

    private int mWidth;
    private int mHeight;
    //压缩的文件
    private File mCompressFile;
    //标识是否需要压缩
    private boolean mIsNeedCompress;
    //是否是查看原图 true 表示  原图
    private String mIsFullImage = null;

    @Override
    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    @Override
    public String getPath() {
        String result = null;
        // A smiley is fetched straight from its url, so no path is produced and null is returned.
        if(isGifSmiley()){

        }else{
            if(mIsNeedCompress){
                File file = getCompressFile();
                if(file != null){
                    return file.getAbsolutePath();
                }
            }
            result = super.getPath();
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof PictureFileImpl) {
            return super.equals(o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    protected String getFileNameForUploadEntity() {
        String fileName = super.getFileNameForUploadEntity();
        if (TextUtils.isEmpty(fileName)) {
            fileName = UUID.randomUUID().toString() + "." + getMimeType();
        }else if(fileName.endsWith("_rotate")){
            // A name such as "img_rotate" loses the marker before upload and becomes "img";
            // replace removes every occurrence, not only the one at the end.
            fileName = fileName.replace("_rotate","");
        }
        return fileName;
    }

    @Override
    protected String getSessionPath(@NonNull GroupSession session) {
        return session.getImg_path();
    }

    @Override
    protected File getUploadFile() {
        // A compressed copy is preferred. It is reused if it already exists, otherwise the
        // thumbnail callback creates it from the local path. A non-null compress file means the
        // callback was registered when the file was resolved.
        File file = getCompressFile();
        if(file != null){
            if(file.exists()){
                return file;
            }else{
                Context context = IMSDKGlobalVariable.getContext();
                File uploadFile = UploadManagerFactory.INSTANCE.mCreateThumbCallback.createThumbFile(context, mPath, file.getAbsolutePath());

                if(uploadFile != null){
                    return uploadFile;
                }else{
                    // When creation fails, any partial output is deleted, so the next call does
                    // not mistake it for a finished compressed file.
                    if(file.exists()){
                        file.delete();
                    }
                }
            }
         }
        return super.getUploadFile();
    }


    //获取需要压缩的文件
    private File getCompressFile(){

        File file = null;

        // Resolved only when compression is wanted and a thumbnail callback is registered. The
        // cache file is looked up once and kept, and it stays null when there is no context or no
        // local path.
        if(mIsNeedCompress && (null != UploadManagerFactory.INSTANCE.mCreateThumbCallback)){
            if (null == mCompressFile) {
                Context context = IMSDKGlobalVariable.getContext();

                if (null != context && !TextUtils.isEmpty(mPath)) {
                    // The same local path always gives the same cache name, so earlier output is
                    // found again: a path hashing to 42 maps to "42_compress.jpg".
                    String fileName = mPath.hashCode() + "_compress.jpg";
                    mCompressFile = FilePathManager.getImageCacheFile(context, fileName, false); //创建压缩文件
                }
            }

            file = mCompressFile;
        }

        return file;

    }

    @Override
    public void setMessage(@NonNull ISDPMessage message) {
        super.setMessage(message);
        // Any non-empty "compress" extra turns compression on; this runs after the base class has
        // recorded the conversation id.
        mIsNeedCompress = !TextUtils.isEmpty(message.getExtraValue("compress"));
    }

    public void setNeedCompress(){

        // Forces compression without a message extra; a later setMessage call recomputes the flag
        // from the message.
        mIsNeedCompress = true;

    }
    /**
     * 判断改图片是不是一个表情图片如果是,则不需要创建实际的文件,直接用其本身的url走下面的下载流程
     */
    public boolean isGifSmiley(){
       return mUrl != null && mUrl.startsWith("smiley://");
    }
    @Override
    protected ContentType getContentType() {
        return ContentType.PICTURE;
    }

    @Override
    public File getTransmitFile() throws IMException {
        File rFile;
        // A local path wins. Otherwise the download file is named by md5. With no md5, the name
        // comes from the url's hash; only with no url either is a fresh UUID used.
        String path = mPath;
        if (!TextUtils.isEmpty(path)) {
            rFile = new File(path);
        }else{
            String fileName = mMd5;
            if (TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(mUrl)) {
                fileName = String.valueOf(mUrl.hashCode());
            }
            if (TextUtils.isEmpty(fileName)) {
                fileName = UUID.randomUUID().toString();
            }
            rFile = FilePathManager.getDownloadFile(IMSDKGlobalVariable.getContext(), fileName, false);
        }
        return rFile;
    }

    @Override
    public boolean isFullImage() {
        // The check ignores case, so "TRUE" and "True" count; null or any other text means not a
        // full image.
        return TRUE.equalsIgnoreCase(mIsFullImage);
    }

    public void setIsFullImage(String flag) {
        this.mIsFullImage = flag;
    }

    public String getIsFullImage(){
        return this.mIsFullImage;
    }
}
