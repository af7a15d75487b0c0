// Stand-in for the ND content service library com.nd.contentService: a user's avatar is an image at the content service host (cs_host of app/config.json), shown with Universal Image Loader.
package com.nd.contentService;

import android.widget.ImageView;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class ContentServiceAvatarManager {

    private ContentServiceAvatarManager() {
    }

    public static String getDisplayUri(long uid, CsManager.CS_FILE_SIZE size) {
        return AppFactory.instance().getEnvironment("cs_host") + "/v0.1/static/avatar/" + uid + "?size=" + size;
    }

    public static void displayAvatar(long uid, ImageView imageView, CsManager.CS_FILE_SIZE size) {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(getDisplayUri(uid, size), imageView);
        }
    }

    public static void displayAvatar(long uid, ImageView imageView) {
        displayAvatar(uid, imageView, null);
    }

    public static void displayAvatar(long uid, ImageView imageView, boolean circle, CsManager.CS_FILE_SIZE size) {
        displayAvatar(uid, imageView, size);
    }
}
