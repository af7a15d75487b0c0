/*
 * Shows download progress as one ongoing notification under a fixed id, so each update replaces
 * the previous one. createNotification must come first, because it builds what setProgress
 * updates. cancelNotification drops the builder and removes the notification, after which progress
 * calls do nothing until the notification is created again.
 */
package com.nd.android.common.update.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.nd.android.common.update.R;

/**
 * 下载服务的进度通知
 */
public class DownloadNotificationMgr {
    private static final int NOTIFICATION_ID = 0x7570;
    private static final String CHANNEL_ID = "common_update_download";

    private final Context mContext;
    private final NotificationManager mManager;
    private NotificationCompat.Builder mBuilder;

    public DownloadNotificationMgr(Context context) {
        mContext = context;
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26 on, and a notification needs one there; low
        // importance keeps it silent.
        if (Build.VERSION.SDK_INT >= 26) {
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.common_update_downloading), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void createNotification(String name) {
        // The maximum is 100, so progress is a percentage, and false makes the bar determinate;
        // ongoing keeps the user from swiping it away while downloading.
        mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(mContext.getString(R.string.common_update_downloading))
                .setContentText(name)
                .setOngoing(true)
                .setProgress(100, 0, false);
        mManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /** @param progress 百分比 */
    public void setProgress(int progress) {
        // Ignored before createNotification or after cancelNotification, when there is no builder.
        if (mBuilder != null) {
            mBuilder.setProgress(100, progress, false);
            mManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }

    public void cancelNotification() {
        mBuilder = null;
        mManager.cancel(NOTIFICATION_ID);
    }
}
