/*
 * Loads content-service images into views through the Universal Image Loader; while that loader is
 * not initialised, both methods do nothing and leave the view as it is.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.contentService.ContentService;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Item icons and avatars from the content service, through the image loader once it is set up.
 */
public final class BackpackImageLoader {

    private BackpackImageLoader() {
    }

    public static void loadByDentryId(Context context, ImageView imageView, String dentryId) {
        // An empty or null dentry id is skipped too, so a type without an icon keeps whatever
        // image the view already has.
        if (!TextUtils.isEmpty(dentryId) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(ContentService.instance.getDownloadUrl(dentryId), imageView);
        }
    }

    public static void diplayAvatar(Context context, ImageView imageView, long uid) {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(ContentService.instance.getAvatarUrl(uid), imageView);
        }
    }
}
