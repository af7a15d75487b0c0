/*
 * Holds the pieces of extra downloads made while viewing a large photo, such as the original image
 * or a video. It asks the user first through a dialog that reports back to the photo viewer
 * callback. It pauses a download by URL through the shared DownloadManager, and on destroy it
 * unsubscribes any subscriptions it holds.
 */
package com.nd.module_im.im.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.common.photoviewpager.downloader.PhotoViewConfirmDownloadCallback;
import com.nd.android.sdp.dm.DownloadManager;
import com.nd.module_im.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 看大图时另外下载的内容(原图、视频): 下载前请用户确认, 可停下, 随页面结束而取消
 */
public class PhotoViewExtraDownloader {
    private final Context mContext;
    /**
     * Subscriptions held here are ended and cleared together in onDestory.
     */
    private final List<Subscription> mDownloads = new ArrayList<>();

    public PhotoViewExtraDownloader(Context context) {
        // The application context is kept, so this object doesn't hold on to the screen that
        // created it.
        mContext = context.getApplicationContext();
    }

    /**
     * 问用户是否下载: 确定时 confirm, 取消或关掉时 dismiss
     */
    public void confirmDownload(Context context, final PhotoViewConfirmDownloadCallback callback) {
        // The dialog needs the screen context passed in, not the stored application context.
        new MaterialDialog.Builder(context)
                .content(R.string.im_chat_video_download_confirm)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        callback.confirm();
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        callback.dismiss();
                    }
                }).show();
    }

    /**
     * 停下该地址的下载(已下的部分留着, 下次接着下)
     */
    public void cancelDownload(String url) {
        // Pausing goes through the shared DownloadManager by URL, so it works on any download of
        // that URL, including ones this object didn't start.
        DownloadManager.INSTANCE.pause(mContext, url);
    }

    public void onDestory() {
        // Each subscription is unsubscribed, then the list is emptied, so a second call does
        // nothing.
        for (Subscription download : mDownloads) {
            download.unsubscribe();
        }
        mDownloads.clear();
    }
}
