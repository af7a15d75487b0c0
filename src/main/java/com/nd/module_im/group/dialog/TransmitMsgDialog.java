package com.nd.module_im.group.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;

import java.io.File;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 把图片或文件(bundle 的 repost_data 为其路径)发给一个人或群前的确认
 */
public class TransmitMsgDialog {

    public interface Callback {
        void onResult(boolean result);
    }

    private final MaterialDialog mDialog;

    public TransmitMsgDialog(Context context, Bundle bundle, String contactId, String chatName,
                             EntityGroupType type, final Callback callback) {
        String path = bundle.getString("repost_data");
        String name = path == null ? "" : new File(path).getName();
        mDialog = new MaterialDialog.Builder(context)
                .title(R.string.im_chat_forward_msg)
                .content(context.getString(R.string.im_chat_confirm_send_file_to, name, chatName == null ? contactId : chatName))
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        callback.onResult(which == DialogAction.POSITIVE);
                    }
                })
                .build();
    }

    public void show() {
        mDialog.show();
    }
}
