/*
 * File helpers: a GIF check on a file's first three bytes, a byte-by-byte copy that can replace
 * the target, and a path existence test. Each helper treats an empty path or unusable source as a
 * plain false result rather than throwing.
 */
package com.nd.module_im.im.util;

import android.text.TextUtils;

import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public final class FileUtils {
    /**
     * 是否为gif图片
     */
    public static boolean isGifFile(String pFilePath) {
        boolean isGif = false;
        if (TextUtils.isEmpty(pFilePath)) {
            return false;
        }

        InputStream is = null;
        try {
            try {
                is = new FileInputStream(pFilePath);
                byte[] bytes = new byte[3];
                // At most 3 bytes are read. A shorter file leaves zero bytes in the array, so the
                // comparison fails.
                is.read(bytes);

                // The bytes are decoded with the platform default charset and compared with "gif",
                // ignoring case.
                String imageType = new String(bytes);
                isGif = imageType.equalsIgnoreCase("gif");

            } catch (Exception e) {
                // Any read failure is printed and the method returns false.
                e.printStackTrace();
            }

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return isGif;
    }

    /**
     * 复制文件
     *
     * @param fromFile 源文件
     * @param toFile   目标文件
     * @param rewrite  目标文件存在时是否先删除
     * @return 源文件可读时返回true
     */
    public static boolean copyfile(File fromFile, File toFile, Boolean rewrite) {

        // The source must exist, be a regular file and be readable; otherwise nothing is touched
        // and false is returned.
        if (!fromFile.exists() || !fromFile.isFile() || !fromFile.canRead()) {
            return false;
        }

        if (!toFile.getParentFile().exists()) {
            // Missing parent directories are created so the output stream can open the target.
            toFile.getParentFile().mkdirs();
        }

        // Even with rewrite false, opening the FileOutputStream truncates an existing target, so
        // it is overwritten either way.
        if (toFile.exists() && rewrite) {
            toFile.delete();
        }
        FileInputStream fosfrom = null;
        FileOutputStream fosto = null;
        try {
            fosfrom = new FileInputStream(fromFile);
            fosto = new FileOutputStream(toFile);
            // Copies in 1 KB chunks until read returns -1 at end of file.
            byte bt[] = new byte[1024];
            int c;

            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }

            // These explicit closes run before the quiet closes in finally; closing a stream twice
            // is harmless.
            fosfrom.close();
            fosto.close();

        } catch (Exception ex) {
            L.e(ex.toString());
        } finally {
            IOUtils.closeQuietly(fosfrom);
            IOUtils.closeQuietly(fosto);
        }
        // Returns true once the source checks pass, even if the copy threw and was only logged.
        return true;
    }

    /**
     * 判断文件是否存在
     * @param pPath path
     * @return 是否存在
     */
    public static boolean isFileExist(String pPath){
        // An empty or null path counts as not existing.
        if(TextUtils.isEmpty(pPath)){
            return false;
        }

        File f = new File(pPath);
        if(f.exists()){
            return true;
        }else{
            return false;
        }
    }
}
