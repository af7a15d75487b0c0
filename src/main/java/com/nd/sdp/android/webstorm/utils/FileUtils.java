/*
 * Helpers for attachments: they derive a display name from an address, format a byte count for
 * display, and open a local file in another app. openFile takes the extension from
 * ImageTools.getFileType and asks the platform MIME map for a type. It then shares the file
 * through a FileProvider content URI, so the receiving app can read it without direct file access.
 */
package com.nd.sdp.android.webstorm.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.nd.sdp.android.webstorm.R;

import java.io.File;
import java.util.Locale;

/**
 * 附件的文件名、大小显示和打开
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** 地址最后一段, 去掉查询参数 */
    public static String getFileName(String url) {
        int query = url.indexOf('?');
        String path = query < 0 ? url : url.substring(0, query);
        // Example: "h/a%20b.pdf?x=1" gives "a b.pdf"; an address with no slash returns the whole
        // path, because lastIndexOf gives -1 and substring starts at 0.
        return Uri.decode(path.substring(path.lastIndexOf('/') + 1));
    }

    /** 字节数显示成 B、KB、MB 或 GB, 保留一位小数 */
    public static String convertFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        // Stops at GB even beyond 1024 GB; e.g. 1536 gives 1.5KB, and 5,242,880 gives 5120 KB,
        // which is divided once more to 5.0MB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot whatever the device language.
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    /** 用能打开该类型的应用打开文件 */
    public static void openFile(Context context, String path) {
        File file = new File(path);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                ImageTools.getFileType(path).toLowerCase(Locale.US));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared as package name plus ".fileprovider";
        // getUriForFile throws IllegalArgumentException if no configured path covers the file.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
                type == null ? "*/*" : type);
        // NEW_TASK lets a non-Activity context start the activity; GRANT_READ gives the target app
        // read access to the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastManager.getInstance().showToast(context, R.string.hkc_no_app_to_open);
        }
    }
}
