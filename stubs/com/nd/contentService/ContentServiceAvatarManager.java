// Stand-in for the ND content service library com.nd.contentService: a user's avatar is an image at the content service host (app/config.json "content_service_host"), shown with Universal Image Loader.
package com.nd.contentService;

import android.widget.ImageView;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class ContentServiceAvatarManager {

    private ContentServiceAvatarManager() {
    }

    public static String getDisplayUri(long uid, CsManager.CS_FILE_SIZE size) {
        String host = AppFactory.instance().getEnvironment("content_service_host", "http://127.0.0.1");
        return host + "/v0.1/static/avatar/" + uid + "?size=" + size.getSize();
    }

    public static void displayAvatar(long uid, ImageView imageView, CsManager.CS_FILE_SIZE size) {
        ImageLoader.getInstance().displayImage(getDisplayUri(uid, size), imageView);
    }
}
