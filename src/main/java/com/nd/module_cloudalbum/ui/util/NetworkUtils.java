package com.nd.module_cloudalbum.ui.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.TextView;

import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.content.CsManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 网络状态, 图片地址, 服务端时间与文本的小工具.
 */
public final class NetworkUtils {

    /** 内容服务的缩放尺寸 */
    public static final String DEFAULT_SIZE = "480";
    /**
     * Smaller sizes for the same scaling, passed as strings like DEFAULT_SIZE.
     */
    public static final String SIZE_MIN = "120";
    public static final String SIZE_SMALL = "240";

    /** 服务端时间格式, 时区不带冒号 */
    private static final String SERVER_TIME = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    /**
     * This prefix marks a content-service id rather than a plain URL.
     */
    private static final String DENTRY = "dentry://";

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** 连着的是移动网络. */
    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** 原图地址: dentry://id 换成内容服务的下载地址, http 地址照用. */
    public static String getImageUrl(String src) {
        return getImageUrl(src, null);
    }

    public static String getImageUrl(String src, String size) {
        if (src != null && src.startsWith(DENTRY)) {
            return CsManager.getRealUrl(src.substring(DENTRY.length()), null, null, size, null, null, null);
        }
        return src;
    }

    public static String getSizedUrl(String src, String size) {
        return getImageUrl(src, size);
    }

    public static int getImageWidth(String path) {
        return bounds(path).outWidth;
    }

    public static int getImageHeight(String path) {
        return bounds(path).outHeight;
    }

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixels are allocated; an unreadable file leaves width and
        // height at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    public static long getImageSize(String path) {
        return getFileSize(path);
    }

    public static long getFileSize(String path) {
        // File.length also gives 0 for a missing file.
        return path == null ? 0 : new File(path).length();
    }

    /** 服务端时间的时区写成不带冒号的形式(+08:00 成 +0800). */
    public static String normalizeTime(String time) {
        // The length check keeps both indices valid. Only a sign six places from the end with a
        // colon three from the end is rewritten, so -05:30 becomes -0530 and other endings pass
        // through.
        if (time != null && time.length() > 6 && time.charAt(time.length() - 3) == ':') {
            char sign = time.charAt(time.length() - 6);
            if (sign == '+' || sign == '-') {
                return time.substring(0, time.length() - 3) + time.substring(time.length() - 2);
            }
        }
        return time;
    }

    public static long parseTime(String time) throws ParseException {
        // A new SimpleDateFormat is made per call, since its instances must not be shared across
        // threads; Locale.US keeps parsing independent of the device locale.
        return new SimpleDateFormat(SERVER_TIME, Locale.US).parse(time).getTime();
    }

    /** 存到本地的时间: 规范化的服务端时间. */
    public static String formatTime(String time) {
        return normalizeTime(time);
    }

    /** 服务端时间按 pattern 写出; 读不出时为 null. */
    public static String formatDate(String time, String pattern) {
        try {
            // Any failure, including a null or malformed time, is caught and gives null.
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(parseTime(normalizeTime(time))));
        } catch (Exception e) {
            return null;
        }
    }

    /** 用户的显示名: 昵称, 没有时为 id. */
    public static String getUserName(User user) {
        if (user == null) {
            return "";
        }
        // A null or empty nickname falls back to the uid as text.
        return TextUtils.isEmpty(user.getNickName()) ? String.valueOf(user.getUid()) : user.getNickName();
    }

    public static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(toText(text));
        }
    }

    public static String toText(String text) {
        return text == null ? "" : text;
    }

    public static String toSafeString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
