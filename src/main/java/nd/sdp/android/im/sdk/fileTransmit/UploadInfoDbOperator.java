/*
 * Static helper over the upload_info table in the current user's database. Each call opens the
 * database for the current user's uri through db(), builds a selection on upload_id plus at most
 * one more column, and swallows DbException by logging it: reads then return an empty list or
 * null, saveOrUpdate returns false and deletes do nothing.
 */
package nd.sdp.android.im.sdk.fileTransmit;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

/**
 * 上传记录表(当前用户的库)
 */
final class UploadInfoDbOperator {
    private static final String TAG = "UploadInfoDbOperator";

    private UploadInfoDbOperator() {
    }

    private static IMDbUtils db() {
        // The file name depends on the current uri, e.g. uri 1001 gives im_1001.db, so this class
        // never reads another user's records.
        return IMDbUtils.create(IMSDKGlobalVariable.getContext(), "im_" + IMSDKGlobalVariable.getCurrentUri() + ".db");
    }

    /**
     * 还没有 dentryId 的记录
     */
    static List<UploadInfo> getUnfinishedUploadInfoList(String uploadId) {
        return find("upload_id=? AND dentry_id IS NULL", uploadId);
    }

    static boolean saveOrUpdate(UploadInfo info) {
        try {
            db().saveOrUpdate(info);
            return true;
        } catch (DbException e) {
            Logger.e(TAG, String.valueOf(e));
            return false;
        }
    }

    static void delete(UploadInfo info) {
        if (info == null) {
            return;
        }
        try {
            db().delete(UploadInfo.class, "id=?", info.getId());
        } catch (DbException e) {
            Logger.e(TAG, String.valueOf(e));
        }
    }

    static UploadInfo getUploadInfoByPath(String uploadId, String path) {
        // Traced: uploadId u1 and path /a.jpg bind to upload_id=? AND path=? as [u1, /a.jpg].
        return first(find("upload_id=? AND path=?", uploadId, path));
    }

    static UploadInfo getUploadInfoByDentry(String uploadId, String dentryId) {
        return first(find("upload_id=? AND dentry_id=?", uploadId, dentryId));
    }

    static UploadInfo getUploadInfoByMD5(String uploadId, String md5) {
        return first(find("upload_id=? AND md5=?", uploadId, md5));
    }

    static void deleteAllUploadInfo(String uploadId) {
        try {
            db().delete(UploadInfo.class, "upload_id=?", uploadId);
        } catch (DbException e) {
            Logger.e(TAG, String.valueOf(e));
        }
    }

    private static List<UploadInfo> find(String selection, String... args) {
        try {
            return db().findAll(UploadInfo.class, selection, args);
        } catch (DbException e) {
            Logger.e(TAG, String.valueOf(e));
            return new ArrayList<UploadInfo>();
        }
    }

    private static UploadInfo first(List<UploadInfo> list) {
        // Returns the first row found, or null when there are none; with several matches the pick
        // follows the database's row order.
        return list.isEmpty() ? null : list.get(0);
    }
}
