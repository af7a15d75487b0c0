/*
 * A single shared holder whose release clears the image loader's in-memory cache, and does nothing
 * if the loader was never initialised.
 */
package com.nd.android.sdp.netdisk.sdk.common.resource;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 网盘共用的资源：缩略图的内存缓存，退出时释放
 */
public final class CommonResourceManager {

    private static final CommonResourceManager INSTANCE = new CommonResourceManager();

    private CommonResourceManager() {
    }

    public static CommonResourceManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }
}
