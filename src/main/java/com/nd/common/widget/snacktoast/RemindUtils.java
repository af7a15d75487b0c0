/*
 * Single-instance helper, the enum constant instance, for prompts: toasts, a top-anchored toast, a
 * progress dialog, a confirm dialog and a status-bar notification. Each method shows its prompt at
 * once. The dialog methods return the dialog so the caller can dismiss it, and listener arguments
 * may be null, in which case they are skipped.
 */
package com.nd.common.widget.snacktoast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * 提示：toast、进度框、确认框与通知
 */
public enum RemindUtils {
    instance;

    /**
     * Fixed id, so each pushNotification replaces the previous notification rather than adding
     * another.
     */
    private static final int NOTIFICATION_ID = 0x2017;

    public interface IOnClickListener {
        void onClick();
    }

    public interface IOnCancelListener {
        void onCancel();
    }

    public void showMessage(Context ctx, int resId) {
        showMessage(ctx, ctx.getString(resId));
    }

    public void showMessage(Context ctx, String msg) {
        // A null context or message shows nothing. The application context is used, so the toast
        // does not depend on the calling activity.
        if (ctx != null && msg != null) {
            Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 顶部偏移yOffset的短提示
     */
    public void showSnackToast(Context ctx, String msg, int yOffset) {
        // No null checks here, unlike showMessage; ctx must be non-null. yOffset is in pixels
        // below the top edge.
        Toast toast = Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        toast.show();
    }

    public ProgressDialog showProgressDialog(Activity activity, int title, int msg, final IOnCancelListener listener) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(activity.getString(msg));
        // Back cancels the dialog and calls the listener if one is given; a plain dismiss() by the
        // caller does not call it.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * 确认框；negative为-1时没有取消按钮
     */
    public AlertDialog showMaterialDialog(Context ctx, int title, int content, int positive, final IOnClickListener onPositive,
                                          int negative, final IOnClickListener onNegative) {
        // The dialog cannot be cancelled, so the user must pick a button.
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onPositive != null) {
                            onPositive.onClick();
                        }
                    }
                });
        // Any value other than -1 is taken as the string resource for the negative button's label.
        if (negative != -1) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onNegative != null) {
                        onNegative.onClick();
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();
        // With a non-activity context the window becomes a system alert window, so it can appear
        // outside an activity.
        if (!(ctx instanceof Activity) && dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.show();
        return dialog;
    }

    /**
     * 通知栏提示，点击打开action对应的页面
     */
    public void pushNotification(Context ctx, int smallIconId, int title, int content, int contentTitle, String action) {
        // Request code 0 with an implicit intent for the given action. Title becomes the ticker
        // text, contentTitle the heading, and the notification clears itself when tapped.
        PendingIntent intent = PendingIntent.getActivity(ctx, 0, new Intent(action), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(ctx)
                .setSmallIcon(smallIconId)
                .setTicker(ctx.getString(title))
                .setContentTitle(ctx.getString(contentTitle))
                .setContentText(ctx.getString(content))
                .setContentIntent(intent)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
    }
}
