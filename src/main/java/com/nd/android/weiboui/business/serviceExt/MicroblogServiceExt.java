/*
 * Uploads post attachments and creates posts and forwards on the microblog server. Each upload
 * first asks the server, through MicroblogDao, for an upload session that names a content-service
 * folder and session. It then hands the file to the content-service uploader and blocks the
 * calling thread until a callback arrives or the timeout passes, so these calls belong off the UI
 * thread. Creating a post or a forward sends the built info and turns the reply into a
 * MicroblogInfoExt.
 */
package com.nd.android.weiboui.business.serviceExt;

import com.nd.android.weibo.dao.microblog.bean.MicroblogPublishInfo;
import com.nd.android.weibo.dao.microblog.bean.MicroblogRepostInfo;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.contentService.ContentServiceExceptionListener;
import com.nd.contentService.ContentServiceTransmitListener;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.contentService.ContentService_Upload;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Posts and forwards on the microblog server, and their pictures, audio and video uploaded to the
 * content service into a folder the server opens.
 */
public class MicroblogServiceExt {

    /**
     * Upper bound on how long one file's upload blocks the caller; if no callback comes in that
     * time, the id stays empty.
     */
    private static final long UPLOAD_TIMEOUT_SECONDS = 60;

    /** @return the uploaded pictures' ids as a JSON array, "" when one failed */
    public String uploadImageList(List<String> paths, JSONObject addition, long orgId, long vorgId) throws DaoException {
        JSONArray ids = new JSONArray();
        // Files upload one after another. The first empty id ends the loop, so later paths are not
        // uploaded.
        for (String path : paths) {
            String id = upload(new File(path), orgId, vorgId);
            if (id.isEmpty()) {
                return "";
            }
            ids.put(id);
        }
        return ids.toString();
    }

    /** @return the audio's content-service id, "" when the upload failed */
    public String uploadAudio(AttachInfo audio, JSONObject addition, long orgId, long vorgId) throws DaoException {
        return upload(new File(audio.getUri()), orgId, vorgId);
    }

    /** @return the video's content-service id, "" when the upload failed */
    public String uploadVideo(AttachInfo video, JSONObject addition, long orgId, long vorgId) throws DaoException {
        return upload(new File(video.getUri()), orgId, vorgId);
    }

    private String upload(File file, long orgId, long vorgId) throws DaoException {
        // A fresh session is requested for each file. Its path and session fields tell the content
        // service where to store the file; a missing field becomes "" through optString.
        JSONObject folder = new MicroblogDao().post("/c/upload_sessions", new java.util.HashMap<String, Object>(), orgId, vorgId);
        ContentServiceUploadEntity entity = new ContentServiceUploadEntity();
        entity.file = file;
        entity.fileName = file.getName();
        entity.path = folder.optString("path");
        entity.session = folder.optString("session");
        // The one-element array lets the anonymous listener hand the id back. The latch releases
        // the waiting caller on either success or failure.
        final String[] id = {""};
        final CountDownLatch done = new CountDownLatch(1);
        new ContentService_Upload().doUpload(AppFactory.instance().getApplicationContext(), entity, new ContentServiceTransmitListener() {
            @Override
            public void onRefreshSession(ContentServiceUploadEntity entity) {
            }

            @Override
            public void onProgressed(String filePath, long done, long total) {
            }

            @Override
            public boolean isCancelled(String filePath) {
                return false;
            }

            @Override
            public void onSuccess(String filePath, String dentryId, String response) {
                id[0] = dentryId;
                done.countDown();
            }

            @Override
            public void onFail(String filePath, String message, int code) {
                // Failure leaves the id as "", which callers read as a failed upload.
                done.countDown();
            }
        }, new ContentServiceExceptionListener() {
            @Override
            public void onException(String filePath, String message, boolean retry, Exception e) {
            }
        });
        try {
            // After a timeout the method goes on and returns the id as it stands, which is ""
            // unless onSuccess ran.
            done.await(UPLOAD_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers higher up can still see it; the id is
            // returned as it stands.
            Thread.currentThread().interrupt();
        }
        return id[0];
    }

    public MicroblogInfoExt createMicroblog(MicroblogPublishInfo publishInfo, long orgId, long vorgId) throws DaoException {
        return MicroblogInfoExt.fromJson(new MicroblogDao().post("/c/microblogs", publishInfo, orgId, vorgId));
    }

    /**
     * @param uid           the author of the post forwarded
     * @param isComposeMore also comment on it
     */
    public MicroblogInfoExt repostMicroblog(long uid, MicroblogRepostInfo repostInfo, boolean isComposeMore, long orgId,
                                            long vorgId) throws DaoException {
        // Author and comment flag go in the query string; for example, uid 42 with true gives
        // /c/reposts?author=42&comment=true.
        return MicroblogInfoExt.fromJson(new MicroblogDao().post("/c/reposts?author=" + uid + "&comment=" + isComposeMore,
                repostInfo, orgId, vorgId));
    }

    /** Of the users given, those whose privacy setting refuses @-mentions. */
    public List<Long> getMentionRefusingUids(List<Long> uids) throws DaoException {
        // Sent with -1 for both organisation ids. A reply without items yields an empty list, and
        // optLong turns a non-numeric entry into 0.
        JSONArray array = new MicroblogDao().post("/c/privacy/mention_refusing", uids, -1, -1)
                .optJSONArray("items");
        List<Long> refusing = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            refusing.add(array.optLong(i));
        }
        return refusing;
    }
}
