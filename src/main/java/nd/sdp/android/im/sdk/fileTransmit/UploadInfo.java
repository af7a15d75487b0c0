/*
 * ORM entity for the upload_info table recording one file upload within an upload id: its path,
 * MD5, progress counters and the dentry id the upload produced. Fields are filled through setters
 * as the upload moves on, and callers see the record read-only through IUploadInfo.
 */
package nd.sdp.android.im.sdk.fileTransmit;

import java.util.UUID;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * 一次上传的记录(按上传 id 即会话分组): 文件、md5、进度与得到的 dentryId
 */
@Table(name = "upload_info")
public class UploadInfo implements IUploadInfo {
    /**
     * Primary key set by code, not the database: each new instance draws a random UUID, through
     * either constructor.
     */
    @Id(column = "id")
    @NoAutoIncrement
    private String mId = UUID.randomUUID().toString();
    /**
     * Groups records; UploadInfoDbOperator selects and deletes by this column.
     */
    @Column(column = "upload_id")
    private String mUploadId;
    @Column(column = "md5")
    private String mMd5;
    @Column(column = "path")
    private String mPath;
    /**
     * Null marks a row as unfinished for UploadInfoDbOperator.getUnfinishedUploadInfoList.
     */
    @Column(column = "dentry_id")
    private String mDentryId;
    @Column(column = "now")
    private long mNow;
    @Column(column = "total")
    private long mTotal;
    @Column(column = "time")
    private long mTime;
    private boolean mIsUploading;

    public UploadInfo() {
    }

    public UploadInfo(String uploadId, String md5) {
        mUploadId = uploadId;
        mMd5 = md5;
    }

    public String getId() {
        return mId;
    }

    @Override
    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    @Override
    public String getMD5() {
        return mMd5;
    }

    @Override
    public String getDentryId() {
        return mDentryId;
    }

    public void setDentryId(String dentryId) {
        mDentryId = dentryId;
    }

    @Override
    public long getNow() {
        return mNow;
    }

    public void setNow(long now) {
        mNow = now;
    }

    @Override
    public long getTotal() {
        return mTotal;
    }

    public void setTotal(long total) {
        mTotal = total;
    }

    public void setTime(long time) {
        mTime = time;
    }

    @Override
    public boolean isUploading() {
        return mIsUploading;
    }

    public void setIsUploading(boolean isUploading) {
        mIsUploading = isUploading;
    }
}
