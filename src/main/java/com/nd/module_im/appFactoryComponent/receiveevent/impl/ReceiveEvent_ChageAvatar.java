/*
 * Drops a user's cached avatar from the image loader's memory and disk caches, so the next display
 * fetches the new picture. The handler is registered as asynchronous and returns null on every
 * path.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * 用户换了头像: 丢掉缓存的旧头像(各尺寸), 再显示时重新取
 * EventName: im_event_change_avatar
 * Param: uid
 */
public class ReceiveEvent_ChageAvatar extends ReceiveEvent_Base {

    public ReceiveEvent_ChageAvatar() {
        super("im_event_change_avatar", "changeAvatar", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        String uid = getString(par, "uid");
        // Does nothing for an empty uid, or when ImageLoader has not been initialised, because the
        // caches are reached only through an initialised ImageLoader.
        if (TextUtils.isEmpty(uid) || !ImageLoader.getInstance().isInited()) {
            return null;
        }
        // uid must be numeric, otherwise NumberFormatException propagates.
        long id = Long.parseLong(uid);
        // The URI with null size is cleared first, then one URI for each CS_FILE_SIZE value, so
        // each size variant is removed.
        uncache(ContentServiceAvatarManager.getDisplayUri(id, null));
        for (CsManager.CS_FILE_SIZE size : CsManager.CS_FILE_SIZE.values()) {
            uncache(ContentServiceAvatarManager.getDisplayUri(id, size));
        }
        return null;
    }

    private static void uncache(String uri) {
        MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
        DiskCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getDiskCache());
    }
}
