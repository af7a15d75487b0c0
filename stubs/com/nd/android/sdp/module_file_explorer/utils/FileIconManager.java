// Stand-in for the ND file explorer module com.nd.android.sdp.module_file_explorer: file icons by type and file name helpers.
package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public enum FileIconManager {
    INSTANCE;

    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov");
    private static final List<String> AUDIOS = Arrays.asList("mp3", "amr", "wav", "aac", "m4a");

    /** ext with or without its dot */
    public int getIconByExt(Context context, String ext) {
        String type = ext == null ? "" : ext.replace(".", "").toLowerCase(Locale.US);
        if (IMAGES.contains(type)) {
            return android.R.drawable.ic_menu_gallery;
        } else if (VIDEOS.contains(type)) {
            return android.R.drawable.ic_media_play;
        } else if (AUDIOS.contains(type)) {
            return android.R.drawable.ic_lock_silent_mode_off;
        }
        return android.R.drawable.ic_menu_agenda;
    }

    public int getIconByFileName(Context context, String fileName) {
        return getIconByExt(context, FileUtil.fileExt(fileName));
    }

    /** A picture shows its thumbnail from url, any other file its type's icon. */
    public void setFileIcon(Context context, boolean isLocal, String url, String fileName, ImageView icon,
                            DisplayImageOptions options, ImageLoadingListener listener) {
        int iconRes = getIconByFileName(context, fileName);
        icon.setImageResource(iconRes);
        if (iconRes == android.R.drawable.ic_menu_gallery && url != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, icon, options, listener);
        }
    }
}
