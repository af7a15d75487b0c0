/*
 * Downloads a photo's full image into a CloudAlbum folder under the public Pictures directory and
 * answers questions about local files by their extension. downloadFile turns the title into a file
 * name, skips the download when a non-empty file of that name exists and overwrite is false, and
 * passes the URL from NetworkUtils.getImageUrl to download. download streams into a sibling
 * ".part" file and renames it to the target only after the copy completes. The three other save
 * methods with the same parameters all call downloadFile, and getFileType feeds both getMimeType
 * and isPhotoFile.
 */
package com.nd.module_cloudalbum.ui.util;

import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 相片文件: 把相片下载到本机的图片目录, 文件类型.
 */
public final class PhotoFileUtils {

    /** 查看大图时下载的结果. */
    public interface ScanPhotoDownloadListener {
        void onDownloadSuccess();

        void onDownloadFailure();
    }

    private PhotoFileUtils() {
    }

    /** 保存相片的目录: 公共图片目录下的 CloudAlbum. */
    public static File getSaveDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CloudAlbum");
        // Called on every lookup so the folder exists before a file is written into it; an
        // existing folder is left as is and the result is not checked.
        dir.mkdirs();
        return dir;
    }

    /**
     * 把相片原图下载到图片目录, 文件名为标题; 已有同名文件且不覆盖时不再下载.
     */
    public static boolean downloadFile(String title, String src, boolean overwrite) {
        if (TextUtils.isEmpty(src)) {
            return false;
        }
        // Each of \ / : * ? " < > | becomes an underscore, so the title "a/b:c" gives "a_b_c"; an
        // empty title falls back to the decimal hash of src, which may start with a minus sign.
        String name = TextUtils.isEmpty(title) ? String.valueOf(src.hashCode()) : title.replaceAll("[\\\\/:*?\"<>|]", "_");
        File target = new File(getSaveDir(), name);
        // A zero-length file counts as missing, so an empty leftover is downloaded again even
        // without overwrite.
        if (target.exists() && target.length() > 0 && !overwrite) {
            return true;
        }
        return download(NetworkUtils.getImageUrl(src), target);
    }

    public static boolean downloadToStorage(String title, String src, boolean overwrite) {
        return downloadFile(title, src, overwrite);
    }

    public static boolean savePhoto(String title, String src, boolean overwrite) {
        return downloadFile(title, src, overwrite);
    }

    public static boolean saveToAlbum(String title, String src, boolean overwrite) {
        return downloadFile(title, src, overwrite);
    }

    /** 下载 url 到文件; 失败时不留下文件. */
    public static boolean download(String url, File target) {
        // The target path only ever receives a complete copy, by rename, so a reader never sees a
        // half-written image there.
        File part = new File(target.getPath() + ".part");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Integer division keeps the status class, so 200 to 299 pass and 404 gives 4 and
            // returns false before any file is created.
            if (conn.getResponseCode() / 100 != 2) {
                return false;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // The method's result is the rename's result, so a failed rename also reports false.
            return part.renameTo(target);
        } catch (Exception e) {
            // Any failure while connecting, reading or writing removes the partial file.
            part.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /** 文件的扩展名, 小写. */
    public static String getFileType(String path) {
        // The extension is everything after the last dot, lowercased: "a/B.JPG" gives "jpg"; a
        // null path or one with no dot gives "".
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase();
    }

    public static String getMimeType(String path) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileType(path));
        // When MimeTypeMap has no entry, the result is "image/" plus the extension, or just
        // "image/" when there is no extension.
        return mime == null ? "image/" + getFileType(path) : mime;
    }

    /** 是图片文件: 扩展名为常见的图片类型且文件存在. */
    public static boolean isPhotoFile(String path) {
        String type = getFileType(path);
        // Comparison is case-insensitive because getFileType lowercases, and the file must also
        // exist on disk.
        return isFileExist(path) && ("jpg".equals(type) || "jpeg".equals(type) || "png".equals(type)
                || "gif".equals(type) || "bmp".equals(type) || "webp".equals(type));
    }
}
