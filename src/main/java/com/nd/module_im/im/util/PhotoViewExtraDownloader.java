package com.nd.module_im.im.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 看大图时另外下载的内容(原图、视频): 随页面结束而取消
 */
public class PhotoViewExtraDownloader {
    private final Context mContext;
    private final List<Subscription> mDownloads = new ArrayList<>();

    public PhotoViewExtraDownloader(Context context) {
        mContext = context.getApplicationContext();
    }

    public void onDestory() {
        for (Subscription download : mDownloads) {
            download.unsubscribe();
        }
        mDownloads.clear();
    }
}
