/*
 * Simple string cache that stores each key as a UTF-8 file. Reads return null when the key has no
 * file or the file can't be read, and write errors are swallowed. A caller gets an instance from
 * get, which creates the directory if needed.
 */
package com.nd.sdp.appraise.util;

import android.content.Context;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 评价数据的磁盘缓存: 每个键一个文件, 在应用缓存目录的 AppraiseACache 下
 */
public class AppraiseACache {
    private final File mDir;

    private AppraiseACache(File dir) {
        mDir = dir;
    }

    /** 目录建不了时为 null */
    public static AppraiseACache get(Context context) {
        File dir = new File(context.getCacheDir(), "AppraiseACache");
        // Callers must handle a null result, because every method dereferences the directory.
        return dir.isDirectory() || dir.mkdirs() ? new AppraiseACache(dir) : null;
    }

    public void put(String key, String value) {
        // A null value is not stored and does not remove anything, so a later read still returns
        // the old value or null.
        if (value == null) {
            return;
        }
        try {
            // Overwrites any existing value for the same key.
            FileUtils.writeStringToFile(new File(mDir, key), value, "UTF-8");
        } catch (IOException ignored) {
            // 缓存写不了时下次从网络取
        }
    }

    /** 没有缓存时为 null */
    public String getAsString(String key) {
        try {
            File file = new File(mDir, key);
            return file.isFile() ? FileUtils.readFileToString(file, "UTF-8") : null;
        } catch (IOException e) {
            return null;
        }
    }

    public void clear() {
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Removes only the directory's direct entries, ignores delete failures, and keeps
                // the directory itself.
                file.delete();
            }
        }
    }
}
