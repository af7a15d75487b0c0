/*
 * Enum singleton that hands out one CSFileUploadManager per upload id from a concurrent map,
 * creating it on first request. It also holds the app-supplied image and video compression
 * callback as a public mutable field.
 */
package nd.sdp.android.im.sdk.fileTransmit;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 每个会话一个上传管理; 压缩图片、视频由应用给出的 mCreateThumbCallback 完成
 */
public enum UploadManagerFactory {
    INSTANCE;

    /**
     * 压缩图片与视频, 应用设置; 未设置时不压缩
     */
    public ICreateThumbCallback mCreateThumbCallback;

    private final Map<String, CSFileUploadManager> mManagers = new ConcurrentHashMap<String, CSFileUploadManager>();

    public interface ICreateThumbCallback {
        /**
         * 把 srcPath 的图片压缩到 destPath, 失败时为 null
         */
        File createThumbFile(Context context, String srcPath, String destPath);

        void compressVideoFile(String srcPath, String destPath) throws IOException;
    }

    /**
     * Synchronized so the check and the put happen as one step, and two callers asking for the
     * same new id get the same manager.
     */
    public synchronized CSFileUploadManager getUploadManager(@NonNull String uploadId) {
        CSFileUploadManager manager = mManagers.get(uploadId);
        if (manager == null) {
            manager = new CSFileUploadManager(uploadId);
            mManagers.put(uploadId, manager);
        }
        return manager;
    }

    public void clear() {
        mManagers.clear();
    }
}
