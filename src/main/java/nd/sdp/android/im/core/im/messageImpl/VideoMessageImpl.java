/*
 * Represents a video chat message made of a video file plus a separate thumbnail, and records both
 * local paths in one localPath string joined by a fixed separator. newInstance builds it from
 * local files, and newInstanceByFileInfo builds it from received video and picture info. Uploading
 * goes in two steps: getUploadFile hands out the thumbnail until it has a URL, then the video.
 * isAllUploaded reports completion once the thumbnail is no longer the pending file. setBurn
 * switches the message to the burn-after-read content type, which isBurn checks.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoThumb;
import nd.sdp.android.im.core.im.imUtils.IMFileUtils;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.VideoType;
import nd.sdp.android.im.sdk.im.file.IVideoFile;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;
import nd.sdp.android.im.sdk.im.message.MessagePictureInfo;
import nd.sdp.android.im.sdk.im.message.MessageVideoInfo;

/**
 * 视频消息实现类
 */
public class VideoMessageImpl extends BaseTransmitMessageImpl implements IVideoMessage {

    /**
     * Default remaining time for burn-after-read, copied into mDefaultRemainTime by the
     * constructor; the unit is set by the base class.
     */
    private static final int DEFAULT_BURN_TIME = 6;
    
    /**
     * Separator placed between the thumbnail path and the video path in localPath; setFilePath
     * splits on it, so the thumbnail part must come first.
     */
    private static final String combined = new String(new byte[]{1, 9, 3, 7});

    @Transient
    private VideoFileImpl mVideoFile;

    /**
     * 缩略图
     */
    @Transient
    private VideoThumb mThumb = null;

    /**
     * 视频消息
     */
    public VideoMessageImpl() {
        this.contentType = ContentType.VIDEO.getStringValue();
        mDefaultRemainTime = DEFAULT_BURN_TIME;
        mIsSavePictureKey = true;
    }

    @Override
    public IVideoFile getVideoFile() {
        return mVideoFile;
    }

    /**
     * 设置视频文件
     *
     * @param file 视频文件
     */
    @Override
    public void setFile(SDPFileImpl file) {
        // A null file is only logged and the current video file is kept; a file that is not a
        // VideoFileImpl is ignored without any log.
        if (file == null) {
            Logger.e("chatLog", "set video message file null");
        } else if (file instanceof VideoFileImpl){
            mVideoFile = (VideoFileImpl)file;
        }
    }

    /**
     * 获取需要上传的文件：缩略图未上传时返回缩略图，否则返回视频文件
     */
    @Override
    public SDPFileImpl getUploadFile() {
        // A thumbnail with an empty URL counts as not yet uploaded, so it is returned first; with
        // no thumbnail, or once it has a URL, the video file is returned.
        if (mThumb != null && TextUtils.isEmpty(mThumb.getUrl())) {
            return mThumb;
        }
        return mVideoFile;
    }


    @Override
    public PictureFileImpl getThumb() {
        return mThumb;
    }

    /**
     * 设置缩略图
     *
     * @param thumb 缩略图
     */
    public void setThumb(VideoThumb thumb){
        mThumb = thumb;
    }

    @Override
    void setFilePath(String path){
        if(!TextUtils.isEmpty(path)){
            localPath = path;
            // The split is expected to give [thumbnail, video], e.g. "t.jpg" + separator + "v.mp4"
            // gives paths[0]="t.jpg" and paths[1]="v.mp4"; with fewer parts only the error is
            // logged and localPath stays set.
            String[] paths = localPath.split(combined);
            if(paths.length < 2){
                Logger.e("VideoMessageImpl", "localPath err " + localPath);
            }else{
                // Each file gets its path only if it already exists when this runs, so callers
                // must attach files before calling.
                if(mThumb != null){
                    mThumb.setPath(paths[0]);
                }
                if(mVideoFile != null){
                    mVideoFile.setPath(paths[1]);
                }
            }
        }
    }
    /**
     * 创建视频消息
     *
     * @param thumbPath 视频缩略图地址
     * @param videoPath 视频地址
     * @param isShort   是否短视频
     */
    public static VideoMessageImpl newInstance(String thumbPath, String videoPath, boolean isShort) throws IMException {
        File file = IMFileUtils.fileCheck(videoPath);
        int[] infos = IMFileUtils.getMediaInfo(videoPath);
        // infos[0] is the duration and must be positive; infos[1] and infos[2] are used as width
        // and height.
        if (infos == null || infos[0] <= 0) {
            throw new IMException(1, "Video file invaild exception");
        }
        VideoMessageImpl message = new VideoMessageImpl();

        VideoFileImpl videoFile = new VideoFileImpl();
        IMFileUtils.initIMFileData(videoFile, file);
        videoFile.setDuration(infos[0]);
        videoFile.setWidth(infos[1]);
        videoFile.setHeight(infos[2]);
        videoFile.setPath(videoPath);
        videoFile.setName(file.getName());
        message.setFile(videoFile);
        if (isShort) {
            videoFile.setVideoType(VideoType.SHORT);
        } else {
            videoFile.setVideoType(VideoType.NORMAL);
        }
        // The thumbnail is still null at this point, so the split only updates the video path; the
        // thumbnail gets its data from setThumb(String) below.
        message.setFilePath(thumbPath + combined + videoPath);
        message.setRead(true);

        // Throws IMException if the thumbnail file fails the check, so a message is never returned
        // with a bad thumbnail.
        message.setThumb(thumbPath);

        return message;
    }

    /**
     * 创建视频消息；该消息接收的时候使用
     *
     * @param videoInfo 视频消息体基本信息
     * @param pictureInfo 视频缩略图基本信息
     */
    public static VideoMessageImpl newInstanceByFileInfo(MessageVideoInfo videoInfo, MessagePictureInfo pictureInfo) throws IMException {

        // Both infos are required because the message always carries a video file and a thumbnail.
        if(videoInfo == null){
            throw new IMException("video info can't be null");
        }

        if(pictureInfo == null){
            throw new IMException("thumb info can't be null");
        }

        VideoMessageImpl message = new VideoMessageImpl();
        VideoFileImpl videoFile = new VideoFileImpl();
        videoFile.setMimeType(videoInfo.mime);
        videoFile.setFilesize(videoInfo.size);
        videoFile.setDuration(videoInfo.duration);
        videoFile.setWidth(videoInfo.width);
        videoFile.setHeight(videoInfo.height);
        videoFile.setMd5(videoInfo.md5);
        // Falls back to the MD5 as the file name when no name was received.
        if(TextUtils.isEmpty(videoInfo.name)){
            videoFile.setName(videoInfo.md5);
        }else{
            videoFile.setName(videoInfo.name);
        }

        videoFile.setPath(videoInfo.path);
        // The dentryId is stored as the URL, so a received thumbnail with a non-empty dentryId
        // already counts as uploaded in getUploadFile.
        videoFile.setUrl(videoInfo.dentryId);
        videoFile.setVideoType(videoInfo.isShort ? VideoType.SHORT : VideoType.NORMAL);
        message.setFile(videoFile);

        VideoThumb thumb = new VideoThumb();
        thumb.setMd5(pictureInfo.md5);
        thumb.setName(pictureInfo.md5);
        thumb.setMimeType(pictureInfo.mime);
        thumb.setWidth(pictureInfo.width);
        thumb.setHeight(pictureInfo.height);
        thumb.setFilesize(pictureInfo.size);
        thumb.setPath(pictureInfo.path);
        thumb.setUrl(pictureInfo.dentryId);
        message.setThumb(thumb);

        // Both files exist here, so the split sets each path again to the same values; this call
        // mainly records the combined localPath.
        message.setFilePath(pictureInfo.path + combined + videoInfo.path);
        message.setRead(true);

        return message;
    }

    /**
     * 设置视频缩略图
     *
     * @param thumbPath 视频缩略图地址
     */
    public void setThumb(String thumbPath) throws IMException{
        File file = IMFileUtils.fileCheck(thumbPath);
        mThumb = new VideoThumb();
        IMFileUtils.initIMFileData(mThumb, file);
        BitmapFactory.Options option = new BitmapFactory.Options();
        // Decodes only the image bounds, so width and height are read without loading the pixels
        // into memory.
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(thumbPath, option);
        mThumb.setHeight(option.outHeight);
        mThumb.setWidth(option.outWidth);
    }

    @Override
    public boolean equals(Object o) {
        // Only other VideoMessageImpl instances can be equal; the actual comparison is left to the
        // base class.
        if (o == null || !(o instanceof VideoMessageImpl)) {
            return false;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    protected boolean isAllUploaded() {
        SDPFileImpl uploadFile = getUploadFile();
        // True once getUploadFile returns something other than the thumbnail, that is, once the
        // thumbnail has a URL or there is no thumbnail.
        return !uploadFile.equals(mThumb);
    }


    @Override
    public boolean isBurn() {
        // Compared case-insensitively against the same content type that setBurn writes.
        return "video-burnAfterRead/xml".equalsIgnoreCase(this.contentType);
    }


    @Override
    public void setBurn() {
        this.contentType = "video-burnAfterRead/xml";
        // Burn messages use QoS flag 2 instead of the base default.
        mQosFlag = 2;
    }
}
