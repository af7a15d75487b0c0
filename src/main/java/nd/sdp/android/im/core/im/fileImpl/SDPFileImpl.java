/*
 * Base file model for message attachments, used both to show a file and to upload it to the
 * content service. getTransmitFile picks the local file or a cached download file, and getPath
 * exposes that as a string. getUploadEntity builds the upload request, filling in the md5 from the
 * file's contents and the session and remote path from the conversation's session. setMessage must
 * run before upload, because the conversation id drives the upload manager, the session lookup and
 * equality.
 */
package nd.sdp.android.im.core.im.fileImpl;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import nd.sdp.android.im.contact.group.model.GroupSession;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import nd.sdp.android.im.core.utils.MD5ArithmeticUtils;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.fileTransmit.CSFileUploadManager;
import nd.sdp.android.im.sdk.fileTransmit.ISession;
import nd.sdp.android.im.sdk.fileTransmit.IUploadSupport;
import nd.sdp.android.im.sdk.fileTransmit.SessionProvider;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class SDPFileImpl implements ISDPFile, IUploadSupport {

	private static final String APPLICATION_PRE = "application/";

	protected String mName;
	protected String mPath;
	protected String mUrl;
	protected String mMimeType;
	protected String mMd5 = "";
	protected long mFilesize;
	private long mTransmitBytes;
	private String mConversationId;
	protected File mDownloadFile;

	@Override
	public String getName() {
		if (null == mName) {
			return "";
		}

		// A name without a dot gets the mime type as its extension: "report" with
		// "application/pdf" becomes "report.pdf".
		if(!mName.contains(".")){
			return mName + "." + getMimeType();
		}
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	@Override
	public String getUrl() {
		return mUrl;
	}

	@Override
	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	@Override
	public String getMd5() {
		// Never returns null; a null md5 is reported as an empty string.
		return null == mMd5 ? "" : mMd5;
	}

	@Override
	public void setMd5(String mMd5) {
		this.mMd5 = mMd5;
	}

	@Override
	public String getPath() {
		File f;

		// Prefers the absolute path of the transmit file. If resolving it throws, for example with
		// no path, url or md5, the raw local path is returned.
		try {
			f = getTransmitFile();
			if (null != f) {
				Log.d("SDPFileImpl","mPath:"+this.mPath + "\n"  +"result:");
				return f.getAbsolutePath();
			}

		} catch (IMException e) {
			e.printStackTrace();
		}
		return mPath;
	}

	public void setPath(String path) {
		mPath = path;
	}

	@Override
	public String getMimeType() {
		// Strips the "application/" prefix, so "application/pdf" gives "pdf", while "image/png" is
		// returned unchanged.
		if(null != mMimeType && mMimeType.startsWith(APPLICATION_PRE)){
			return mMimeType.replace(APPLICATION_PRE, "");
		}
		return mMimeType;
	}

	public void setMimeType(String mimeType) {
		mMimeType = mimeType;
	}

	@Override
	public long getFilesize() {
		return mFilesize;
	}

	public void setFilesize(long mFilesize) {
		this.mFilesize = mFilesize;
	}

	public void setTransmitBytes(long transmitBytes) {
		mTransmitBytes = transmitBytes;
	}

	@Override
	public long getTransmitBytes() {
		return mTransmitBytes;
	}

	@Override
	public double getTransmitProgress() {
		double progress = 0;

		// A zero size gives 0 instead of dividing by zero; otherwise the result is the fraction
		// done, e.g. 512 of 2048 bytes gives 0.25.
		if (0 == mFilesize) {
			progress = 0;
		}else{
			progress = mTransmitBytes / (double )mFilesize;
		}
		return progress;
	}

	@Override
	public void download() throws IMException {

	}

	public void upload() throws IMException {
		// Fails early when no file can be resolved, before asking for the upload manager bound to
		// this conversation.
		String path = getPath();

		if (TextUtils.isEmpty(path)) {
			throw new IMException(2, "empty path exception");
		}

		CSFileUploadManager manager = UploadManagerFactory.INSTANCE.getUploadManager(mConversationId);
		manager.doUpload(this);
	}

	@Override
	public File getTransmitFile() throws IMException {
		return TextUtils.isEmpty(mPath) ? getDownloadFile() : new File(mPath);
	}

	public File getDownloadFile() throws IMException {
		if (mDownloadFile == null) {
			// Built once and then cached; building a name needs at least a url or an md5.
			if (TextUtils.isEmpty(mUrl) && TextUtils.isEmpty(mMd5)) {
				throw new IMException(13, "file url and md5 not set correctly");
			} else {
				// A given name is cut to its last path segment. Without a name, the md5 is used,
				// or the url's hash when there is no md5.
				String fileName = getBaseFileName(mName);
				if (TextUtils.isEmpty(fileName)) {
					if (TextUtils.isEmpty(mMd5)) {
						fileName = mUrl.hashCode() + "";
					}else{
						fileName = mMd5;
					}
				}
				// The mime type is appended unless the name already ends with it: md5 "abc" with
				// "jpg" gives "abc.jpg", while "photo.jpg" stays as it is.
				if (!TextUtils.isEmpty(mMimeType) && !fileName.endsWith(mMimeType)) {
                    fileName = fileName + "." + mMimeType;
                }
				mDownloadFile = FilePathManager.getDownloadFile(IMSDKGlobalVariable.getContext(), fileName, true);
			}
		}
		return mDownloadFile;
	}

	private static String getBaseFileName(String name) {
		if (TextUtils.isEmpty(name)) {
			return name;
		}
		// Only the last segment is kept, so "a/b/c.txt" becomes "c.txt". "." and ".." become
		// empty, so the caller falls back to the md5 or url.
		String baseName = new File(name).getName();
		if (".".equals(baseName) || "..".equals(baseName)) {
			return "";
		}
		return baseName;
	}

	@Override
	public boolean equals(Object o) {
		boolean equals = false;
		// Two files match when they belong to the same conversation and have the same url, or both
		// lack a url. This object must have a non-empty conversation id; without one it equals
		// only itself.
		if (null != o && (o instanceof SDPFileImpl)) {
			if (o == this) {
				equals = true;
			} else if (!TextUtils.isEmpty(mConversationId)) {
				SDPFileImpl target = (SDPFileImpl) o;
				if(mConversationId.equals(target.mConversationId)){
					if(!TextUtils.isEmpty(mUrl)){
						equals = mUrl.equals(target.mUrl);
					}else{
						equals = TextUtils.isEmpty(target.mUrl);
					}
				}
			}
		}
		return equals;
	}

	@Override
	public int hashCode() {
		// Null and empty urls both hash to 0, which fits equals, since it treats both as a missing
		// url.
		return null != mUrl ? mUrl.hashCode() : "".hashCode();
	}

	public void setMessage(@NonNull ISDPMessage message) {
		mConversationId = message.getConversationId();
	}

	@Override
	public void resetSession(@NonNull ContentServiceUploadEntity entity) {
		setSession(entity, false);
	}

	@Override
	public String getOriginalPath() {
		return mPath;
	}

	@Override
	@NonNull
	public ContentServiceUploadEntity getUploadEntity(){
		ContentServiceUploadEntity entity = new ContentServiceUploadEntity();
		entity.file = getUploadFile();
		if (entity.file != null) {
            // The md5 is computed from the file's contents only when it is not already known, and
            // it is stored for later calls.
            if (TextUtils.isEmpty(mMd5)) {
                try {
                    // A missing file with no md5 gives an entity whose file is null, with no md5,
                    // name or session set.
                    if(!entity.file.exists()){
                        Logger.e(this.getClass().getName(), "getUploadEntity with null md5 and file not exists:" + entity.file.getPath());
                        entity.file = null;
                        return entity;
                    }
                    mMd5 = MD5ArithmeticUtils.getFileEncryptString(entity.file);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    Log.w("SDPFileImpl", "get md5 fail msg=" + e.getMessage());
                }
            }
            entity.fileMd5 = mMd5;

            entity.fileName = getFileNameForUploadEntity();

            // The session is looked up with the local flag on here; resetSession repeats the
            // lookup with the flag off.
            setSession(entity, true);
        }
        return entity;
	}

	protected File getUploadFile() {
		File file = null;
		try {
			file = getTransmitFile();
		} catch (IMException e) {
			e.printStackTrace();
		}
		return file;
	}

	protected String getFileNameForUploadEntity() {
		String fileName;
		if (!TextUtils.isEmpty(mName)) {
            fileName = mName;
        }else if(!TextUtils.isEmpty(mPath)){
			fileName = new File(mPath).getName();
		}else{
			fileName = mMd5 + "." + mMimeType;
		}
		return fileName;
	}


	protected ContentType getContentType() {
		return ContentType.FILE;
	}

	private void setSession(ContentServiceUploadEntity entity, boolean isLocal) {
		IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(mConversationId);
		// The session and remote path are set only for a known conversation. Group sessions choose
		// their path by content type through getSessionPath; other sessions supply their own path.
		if (null != conversation) {
            ISession session = SessionProvider.instance.getSessionByConversationId(mConversationId,
                    isLocal, getContentType());
            if(null != session){
                entity.session = session.getSession();
                if (session instanceof GroupSession) {
                    entity.path = getSessionPath((GroupSession) session);
                }else{
                    entity.path = session.getPath();
                }
            }
        }
	}

	/**
	 * Generic files use the group's file path; the subclasses pick the audio, image or video path.
	 */
	protected String getSessionPath(@NonNull GroupSession session) {
		return session.getFile_path();
	}

	@Override
	public String getLocalPath() {
		return mPath;
	}
}
