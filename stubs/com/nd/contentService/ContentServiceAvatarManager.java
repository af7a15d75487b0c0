// Stand-in for the ND content service avatar library (not served): shows a user's avatar, the file avatar/<uid>.jpg of the content service, with Universal Image Loader.
package com.nd.contentService;

import android.widget.ImageView;

import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class ContentServiceAvatarManager {

    private ContentServiceAvatarManager() {
    }

    public static void displayAvatar(long uid, ImageView view, boolean circle, CsManager.CS_FILE_SIZE size) {
        if (!ImageLoader.getInstance().isInited()) {
            return;
        }
        String url = CsManager.getRealUrl(null, "/avatar/" + uid + ".jpg", null, size == null ? null : size.toString(), null, null, null);
        ImageLoader.getInstance().displayImage(url, view);
    }
}
