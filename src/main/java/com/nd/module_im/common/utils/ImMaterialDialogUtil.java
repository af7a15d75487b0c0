/*
 * Builds MaterialDialog instances for two uses. One is a spinner-style progress dialog that is
 * returned unshown, so the caller must show and dismiss it. The other is a confirm/cancel dialog
 * that is shown at once and reports the pressed button through an IOnSureDialogListener.
 */
package com.nd.module_im.common.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;

public final class ImMaterialDialogUtil {

    /**
     * IOnSureDialogListener
     */
    public static interface IOnSureDialogListener {

        /**
         * Runs after the dialog has been cancelled, when the confirm button is pressed.
         */
        public void onOk();

        public void onCancel();
    }

    /**
     * Defaults to non-cancelable, so back press or an outside tap will not close it.
     */
    public static MaterialDialog createMaterialProgressDialog(@NonNull Context context, String title, String content) {
        return createMaterialProgressDialog(context, title, content, false);
    }

    public static MaterialDialog createMaterialProgressDialog(@NonNull Context context, String title, String content, boolean cancelable) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        // A null or empty title or content is left unset on the builder.
        if (!TextUtils.isEmpty(title)) {
            builder = builder.title(title);
        }
        if (!TextUtils.isEmpty(content)) {
            builder = builder.content(content);
        }
        // True selects indeterminate mode, so the max of 0 has no effect.
        builder = builder.progress(true, 0);
        builder = builder.cancelable(cancelable);
        return builder.build();
    }

    public static void showSureDialog(@NonNull Context context, @NonNull String title, @NonNull String msg, @NonNull final IOnSureDialogListener listener) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(msg)
                .positiveText(R.string.im_chat_confirm)
                .negativeText(R.string.im_chat_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The dialog is closed before the listener runs, in both button handlers.
                        dialog.cancel();
                        listener.onOk();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
                        dialog.cancel();
                        listener.onCancel();
                    }
                })
                .show();
    }

}
