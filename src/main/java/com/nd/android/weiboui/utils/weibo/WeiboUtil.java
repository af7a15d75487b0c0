package com.nd.android.weiboui.utils.weibo;

import android.content.Context;
import android.os.Environment;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.smartcan.appfactory.AppFactory;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Videos of posts: where a played video is kept, saving it, and media sizes.
 */
public final class WeiboUtil {

    public interface QueryResultCallback {
        void OnQueryResult(String localPath);
    }

    private WeiboUtil() {
    }

    /** The file a video of the server is kept in once played. */
    static File videoCacheFile(String uri) {
        File dir = new File(AppFactory.instance().getApplicationContext().getCacheDir(), "weibo_video");
        dir.mkdirs();
        return new File(dir, String.valueOf(uri.hashCode()));
    }

    /** Tells the callback where the video of the uri is kept, when it is. */
    public static void queryResultSet(String uri, QueryResultCallback callback) {
        if (uri != null && videoCacheFile(uri).isFile()) {
            callback.OnQueryResult(videoCacheFile(uri).getAbsolutePath());
        }
    }

    private static File videoFile(AttachInfo info, boolean isLocal, boolean isEditMode) {
        String path = isLocal || isEditMode ? info.getUri() : info.getAudioOrVideoLocalStorageUri();
        return path == null ? null : new File(path);
    }

    public static boolean isVideoCached(AttachInfo info, boolean isLocal, boolean isEditMode) {
        File file = videoFile(info, isLocal, isEditMode);
        return file != null && file.isFile();
    }

    /** Copies the video to the app's movies folder and tells where. */
    public static void saveVideo(Context context, AttachInfo info, boolean isLocal, boolean isEditMode) {
        File source = videoFile(info, isLocal, isEditMode);
        File target = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), source.getName() + ".mp4");
        try {
            FileUtils.copyFile(source, target);
            ToastUtils.display(context, context.getString(R.string.weibo_video_saved, target.getAbsolutePath()));
        } catch (IOException e) {
            ToastUtils.display(context, R.string.weibo_video_save_failed);
        }
    }

    /** A size in bytes as B, KB or MB, e.g. 1572864 -> "1.5MB". */
    public static String formatMediaSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024));
    }
}
