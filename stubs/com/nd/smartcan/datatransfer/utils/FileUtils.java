// Stand-in for the ND platform library com.nd.smartcan.datatransfer: file helpers of the transfer library.
package com.nd.smartcan.datatransfer.utils;

import android.os.Environment;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /** 外部存储根目录，未挂载时返回 null */
    public static File getSDPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }
}
