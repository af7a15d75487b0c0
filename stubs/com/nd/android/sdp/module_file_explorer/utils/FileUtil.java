// Stand-in for the ND file explorer module com.nd.android.sdp.module_file_explorer: file icons by type and file name helpers.
package com.nd.android.sdp.module_file_explorer.utils;

public final class FileUtil {

    private FileUtil() {
    }

    /** The extension with its dot ("a.txt" gives ".txt"), or "" when the name has none. */
    public static String fileExt(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
