package com.nd.android.weiboui.utils.weibo;

import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewFactory;

public final class PhotoViewUtil {

    private PhotoViewUtil() {
    }

    /** The thumbnail of a video: a local file while it is edited or local, else the server's. */
    public static String getVideoThumb(AttachInfo info, AttachViewFactory.AttachViewConfig config) {
        return config.isLocal || config.isEditMode ? "file://" + info.videoThumbUri : info.videoThumbUri;
    }
}
