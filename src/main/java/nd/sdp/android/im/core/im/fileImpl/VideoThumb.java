/*
 * Picture attachment used as a video's thumbnail; it differs from a plain picture only in
 * uploading to the group session's video path.
 */
package nd.sdp.android.im.core.im.fileImpl;

import android.support.annotation.NonNull;

import nd.sdp.android.im.contact.group.model.GroupSession;

public class VideoThumb extends PictureFileImpl {
    @Override
    protected String getSessionPath(@NonNull GroupSession session){
        return session.getVideo_path();
    }
}
