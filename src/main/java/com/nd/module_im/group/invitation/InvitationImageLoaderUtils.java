/*
 * Shows an invitation picture through the shared Universal Image Loader instance, first giving it
 * a default configuration if it was not initialised yet.
 */
package com.nd.module_im.group.invitation;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 邀请函图片的显示
 */
public final class InvitationImageLoaderUtils {
    private InvitationImageLoaderUtils() {
    }

    public static void displayPictureFile(String uri, ImageView view, ImageLoadingListener listener) {
        // The isInited check avoids replacing a configuration set up elsewhere. The application
        // context is used for the default configuration rather than the view's own context.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
        }
        ImageLoader.getInstance().displayImage(uri, view, listener);
    }
}
