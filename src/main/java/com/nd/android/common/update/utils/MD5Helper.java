/*
 * Computes a file's MD5 string via the library Md5 helper; the path overload wraps the path in a
 * File.
 */
package com.nd.android.common.update.utils;

import com.nd.smartcan.content.utils.Md5;

import java.io.File;

/**
 * MD5工具类
 */
public class MD5Helper {
    //获得文件的MD5码
    public static String getFileMD5(File file) {
        return Md5.getFileMD5(file);
    }

    //获得文件的MD5码
    public static String getFileMD5(String filepath) {
        File file = new File(filepath);
        return getFileMD5(file);
    }
}
