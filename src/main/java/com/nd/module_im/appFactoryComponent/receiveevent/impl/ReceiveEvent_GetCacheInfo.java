/*
 * Answers the app settings' cache-info query with IM's cache directories as a JSON array: type 2
 * lists the image and video cache paths, and type 4 lists the audio cache path.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONArray;
import org.json.JSONObject;

import nd.sdp.android.im.core.im.imUtils.FilePathManager;

/**
 * 设置中清缓存: IM 的缓存目录
 * EventName: event_appsetting_get_cache_info(同步)
 * Result: cache_info [{type 2 图片与视频缓存 | 4 语音缓存, paths [目录]}]
 */
public class ReceiveEvent_GetCacheInfo extends ReceiveEvent_Base {

    public ReceiveEvent_GetCacheInfo() {
        super("event_appsetting_get_cache_info", "method_get_cache_info", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        MapScriptable<String, Object> result = new MapScriptable<String, Object>();
        try {
            JSONArray cache = new JSONArray();
            // The image and video paths share one entry, so a caller handling type 2 gets both,
            // image first and then video.
            cache.put(new JSONObject().put("type", 2).put("paths", new JSONArray()
                    .put(FilePathManager.getImageCacheFile(context, "", false).getPath())
                    .put(FilePathManager.getVideoCacheFile(context, "", false).getPath())));
            cache.put(new JSONObject().put("type", 4).put("paths", new JSONArray()
                    .put(FilePathManager.getAudioCacheFile(context, "", false).getPath())));
            result.put("cache_info", cache);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
