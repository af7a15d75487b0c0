/*
 * Audio attachment of a message. It adds a duration to the shared file model, tags uploads with
 * the audio content type and the group session's audio path, and puts downloads in the audio cache
 * rather than the general download directory. The download file is built from the url once and
 * then kept in the inherited field.
 */
package nd.sdp.android.im.core.im.fileImpl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;

import nd.sdp.android.im.contact.group.model.GroupSession;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.IAudioFile;

public class AudioFileImpl extends SDPFileImpl implements IAudioFile{

    private int mDuration;
    @Override
    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    @Override
    public boolean equals(Object o) {
        // The other object must also be an audio file; after that, the base rule of same
        // conversation and same url applies.
        if (o != null && o instanceof AudioFileImpl) {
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
        return session.getAudio_path();
    }

    @Override
    protected ContentType getContentType() {
        return ContentType.AUDIO;
    }

    @Override
    public File getDownloadFile() throws IMException {
        // Built only on the first call; later calls return the cached file even if the url has
        // changed since.
        if (mDownloadFile == null) {
            if (TextUtils.isEmpty(mUrl)) {
                // Unlike the base class, an md5 alone is not enough here, and a url is required.
                throw new IMException(13, "file url not set correctly");
            } else {
                // The name is the url's hash code with the mime type as extension, "amr" when
                // there is none: hash 12345 gives "12345.amr".
                String fileName = mUrl.hashCode() + "";
                if (TextUtils.isEmpty(mMimeType)) {
                    fileName += ".amr";
                } else {
                    fileName += "." + mMimeType;
                }
                mDownloadFile = FilePathManager.getAudioCacheFile(IMSDKGlobalVariable.getContext(),
                        fileName, false);
            }
        }
        return mDownloadFile;
    }
}
