// Stand-in for the ND content service avatar library (not served): shows a user's avatar, the file avatar/<uid>.jpg of the content service (cs_host), with Universal Image Loader.
package com.nd.contentService;

import android.widget.ImageView;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class ContentServiceAvatarManager {

    private ContentServiceAvatarManager() {
    }

    public static void displayAvatar(long uid, ImageView view) {
        if (!ImageLoader.getInstance().isInited()) {
            return;
        }
        String host = AppFactory.instance().getEnvironment("cs_host", "");
        ImageLoader.getInstance().displayImage(
                CsManager.getDownCsUrlByRange(null, "/avatar/" + uid + ".jpg", host, null, null, null, null), view);
    }
}
