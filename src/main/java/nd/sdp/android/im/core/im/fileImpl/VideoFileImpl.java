/*
 * Video attachment of a message, carrying size, duration, encoding and video type. When the
 * message carries a "compress" extra, the path shown and the file uploaded become a compressed
 * copy in the video cache. The upload factory's thumbnail callback makes that copy, and it is
 * reused once it has content. If the copy can't be made, the original file is used through the
 * base class.
 */
package nd.sdp.android.im.core.im.fileImpl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import nd.sdp.android.im.contact.group.model.GroupSession;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.VideoType;
import nd.sdp.android.im.sdk.im.file.IVideoFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class VideoFileImpl extends SDPFileImpl implements IVideoFile{
    private int mDuration;
    private int mWidth;
    private int mHeight;
    private String mEncoding;
    private VideoType mVideoType;

    private boolean mIsNeedCompress;

    @Override
    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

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

	@Override
	public String getEncoding() {
		return mEncoding;
	}

	@Override
    public VideoType getVideoType() {
        // A missing type defaults to short and is stored, so later calls return the same value.
        if (mVideoType == null) {
            mVideoType = VideoType.SHORT;
        }
        return mVideoType;
    }

    public void setVideoType(VideoType mVideoType) {
        this.mVideoType = mVideoType;
    }

	public void setEncoding(String mEncoding){
		this.mEncoding = mEncoding;
	}

    public void setHeight(int height) {
        this.mHeight = height;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof VideoFileImpl) {
            return super.equals(o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    protected String getSessionPath(@NonNull GroupSession session){
        return session.getVideo_path();
    }

    @Override
    protected String getFileNameForUploadEntity(){
        String fileName = super.getFileNameForUploadEntity();
        // A UUID is used only when the base class gives an empty name.
        if(TextUtils.isEmpty(fileName)){
            fileName = UUID.randomUUID().toString();
        }
        return fileName;
    }

    @Override
    protected ContentType getContentType() {
        return ContentType.VIDEO;
    }

	@Override
	protected File getUploadFile(){

		// Compression needs a local source, the compress flag and a registered callback; without
		// all three, the base upload file is used.
		if(!TextUtils.isEmpty(mPath) && mIsNeedCompress && (null != UploadManagerFactory.INSTANCE.mCreateThumbCallback)){
			File file = getCompressedFile();
			if(null != file){
				// 已压缩过的文件直接复用
				if(file.exists() && file.length() > 0){
					Log.d("VideoFileImpl", "compressed file already exists");
					return file;
				}else{
					long usedTime = System.currentTimeMillis();
					Log.d("VideoFileImpl","start compress");
					try {
						// Compression runs inside this call and writes to the cache path; the
						// elapsed milliseconds are logged.
						UploadManagerFactory.INSTANCE.mCreateThumbCallback.compressVideoFile(mPath, file.getAbsolutePath());
						usedTime = System.currentTimeMillis() - usedTime;
						Log.d("VideoFileImpl","getUploadFile():"
								+ "src size =" + new File(mPath).length()+ ",src path =" + mPath
								+ "\nafter compressed:" + file.length() + ",new path:" + file.getAbsolutePath()
								+ "\ncompressed used:" + usedTime);
						return file;
					} catch (IOException e) {
						e.printStackTrace();
						// A failed compression deletes the partial output, so the length check
						// does not reuse it, and the upload falls back to the original file.
						file.delete();
					}

				}
			}
		}

		return super.getUploadFile();
	}

	private File getCompressedFile(){
		File file = null;
		Context context = IMSDKGlobalVariable.getContext();
		if(null == context){
			return file;
		}

		File originalFile = new File(mPath);

		// The cache file takes the source's name, so "clip.mp4" maps to the cache's "clip.mp4". If
		// that is the source file itself, "compress_clip.mp4" is used, so compression never
		// overwrites its own input.
		file = FilePathManager.getVideoCacheFile(context, originalFile.getName(), false);
		if (null != file && file.getAbsolutePath().equals(mPath)) {
			file = FilePathManager.getVideoCacheFile(context, "compress_" + originalFile.getName(), false);
		}
		return file;
	}

	@Override
	public String getPath(){

		// With compression on, the compressed cache path is returned even before compression has
		// run.
		if(mIsNeedCompress){
			File file = getCompressedFile();
			return file == null ? super.getPath() : file.getAbsolutePath();
		}

		return super.getPath();
	}

	@Override
	public void setMessage(@NonNull ISDPMessage message) {
		super.setMessage(message);

		// Any non-empty "compress" extra turns compression on.
		mIsNeedCompress = !TextUtils.isEmpty(message.getExtraValue("compress"));
	}
}
