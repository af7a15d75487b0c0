/*
 * Deletes a file, or a whole directory tree, on local storage.
 */
package com.nd.module_cloudalbum.ui.util;

import java.io.File;

/**
 * 相册的本地文件.
 */
public final class AlbumFileUtil {

    private AlbumFileUtil() {
    }

    /** 删除路径下的文件与目录. */
    public static void deleteLocalFiles(String path) {
        delete(new File(path));
    }

    /**
     * Children go first because File.delete fails on a non-empty directory. listFiles gives null
     * for plain or missing files, which ends the recursion, and failed deletes are ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
