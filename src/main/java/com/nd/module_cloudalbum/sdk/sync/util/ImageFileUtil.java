/*
 * Names each Image's local files under a given directory: the origin file takes the image id as
 * its name, and the thumbnail takes the id plus "_thumb". It checks whether such a file is present
 * and non-empty, and downloads either version into that name through PhotoFileUtils. Each download
 * returns the file only when PhotoFileUtils reports success, otherwise null.
 */
package com.nd.module_cloudalbum.sdk.sync.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;
import com.nd.module_cloudalbum.ui.util.PhotoFileUtils;

import java.io.File;

/**
 * 同步的图片文件: 原图存为 目录/图片id, 缩略图为 目录/图片id_thumb.
 */
public final class ImageFileUtil {

    private static final String DENTRY = "dentry://";
    private static final String THUMB = "_thumb";

    private ImageFileUtil() {
    }

    /** 图片 id: 内容服务的 dentry id, 否则 md5, 否则地址的散列; 没有图片时为 null. */
    public static String getImageId(Image image) {
        // With a null image the id is null. With an empty source the md5 is the id, and that md5
        // may itself be empty.
        if (image == null || TextUtils.isEmpty(image.getSrc())) {
            return image == null ? null : image.getMd5();
        }
        String src = image.getSrc();
        if (src.startsWith(DENTRY)) {
            return src.substring(DENTRY.length());
        }
        // Without an md5 the id is the decimal String.hashCode of the source, which can be
        // negative, e.g. "-12345".
        return TextUtils.isEmpty(image.getMd5()) ? String.valueOf(src.hashCode()) : image.getMd5();
    }

    public static File getCachedOriginFile(String dir, Image image) {
        return existing(new File(dir, getImageId(image)));
    }

    public static File getCachedThumbFile(String dir, Image image) {
        return existing(new File(dir, getImageId(image) + THUMB));
    }

    public static File downloadOriginFile(String dir, Image image) {
        File file = new File(dir, getImageId(image));
        // The origin file comes from the full image URL and is written to the same name that
        // getCachedOriginFile checks.
        return PhotoFileUtils.download(NetworkUtils.getImageUrl(image.getSrc()), file) ? file : null;
    }

    public static File downloadThumbFile(String dir, Image image) {
        File file = new File(dir, getImageId(image) + THUMB);
        // The thumbnail is fetched from the SIZE_SMALL sized URL into the id_thumb name that
        // getCachedThumbFile checks.
        return PhotoFileUtils.download(NetworkUtils.getSizedUrl(image.getSrc(), NetworkUtils.SIZE_SMALL), file) ? file : null;
    }

    public static boolean hasLocalImage(String dir, Image image) {
        return getCachedOriginFile(dir, image) != null;
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** 文件在且不空. */
    public static boolean isLocalFileValid(String path) {
        return isFileExists(path) && new File(path).length() > 0;
    }

    /** 把相片的原图存到本机的图片目录. */
    public static boolean downloadOriginal(Context context, Photo photo, boolean overwrite, String appVersion, String accountName) {
        // Returns false when the photo has no image; otherwise it returns
        // PhotoFileUtils.downloadFile's result for the title, source and overwrite flag.
        return photo.getImage() != null && PhotoFileUtils.downloadFile(photo.getTitle(), photo.getImage().getSrc(), overwrite);
    }

    private static File existing(File file) {
        // An empty file counts as not cached, the same as a missing one or a directory.
        return file.isFile() && file.length() > 0 ? file : null;
    }
}
