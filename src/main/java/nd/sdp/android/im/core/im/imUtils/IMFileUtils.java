/*
 * Static helpers that check local files, read audio and video metadata through
 * MediaMetadataRetriever, fill SDPFileImpl records from disk, split off extensions and copy files.
 * Depending on the helper, failures come back as IMException codes, null, 0 or false.
 */
package nd.sdp.android.im.core.im.imUtils;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.sdk.exception.IMException;

public final class IMFileUtils {
    private IMFileUtils() {
    }

    /**
     * 可读的已有文件, 否则抛出
     */
    public static File fileCheck(String path) throws IMException {
        // Code 2 is for a null or empty path. Code 3 below covers a missing path, a directory, or
        // an unreadable file.
        if (TextUtils.isEmpty(path)) {
            throw new IMException(2, "empty path");
        }
        File file = new File(path);
        if (!file.isFile() || !file.canRead()) {
            throw new IMException(3, "file not exists or not readable: " + path);
        }
        return file;
    }

    /**
     * 媒体文件的 {时长(秒), 宽, 高}; 读不出时为 null
     */
    public static int[] getMediaInfo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                return null;
            }
            // Duration metadata is in milliseconds and is rounded up. For example, 1500 ms gives 2
            // and 1 ms gives 1. A non-numeric duration throws NumberFormatException, which is
            // caught below as null.
            int seconds = (int) Math.ceil(Long.parseLong(duration) / 1000.0);
            // When width or height metadata is missing, toInt yields 0, so a file with no video
            // track gives {seconds, 0, 0}.
            return new int[]{seconds, toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                    toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))};
        } catch (RuntimeException e) {
            return null;
        } finally {
            // release sits in finally so the retriever is freed on every return path; a failure in
            // release itself is ignored.
            try {
                retriever.release();
            } catch (Exception e) {
                // 已释放
            }
        }
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 名称、路径、大小、扩展名
     */
    public static void initIMFileData(SDPFileImpl imFile, File file) {
        imFile.setName(file.getName());
        imFile.setPath(file.getAbsolutePath());
        imFile.setFilesize(file.length());
        imFile.setMimeType(getExtensionName(file.getName()));
        // Transfer progress starts at 0. The mime-type field receives the file extension, not a
        // MIME string.
        imFile.setTransmitBytes(0);
    }

    /**
     * 最后一个点后的扩展名, 没有时为空串
     */
    public static String getExtensionName(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        int slash = name.lastIndexOf('/');
        // Examples: "a.b.mp4" gives "mp4"; "dir.v1/readme" gives "" because the dot lies before
        // the last slash; "note." and "readme" both give "".
        return dot < 0 || dot < slash || dot == name.length() - 1 ? "" : name.substring(dot + 1);
    }

    /**
     * 复制文件, 失败时为 false
     */
    public static boolean copyFile(String from, String to) {
        try {
            // Only IOException is turned into false; other exceptions from the copy propagate to
            // the caller.
            FileUtils.copyFile(new File(from), new File(to));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
