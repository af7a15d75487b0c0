/*
 * Opens a local file in an installed app that handles its MIME type, shares it through the app's
 * FileProvider, and shows a toast when no app can open it.
 */
package com.nd.module_im.chatfilelist.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.nd.android.sdp.module_file_explorer.utils.FileUtil;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;

import java.io.File;
import java.util.Locale;

/**
 * 聊天中的文件
 */
public final class FileInfoUtil {

    private FileInfoUtil() {
    }

    /**
     * 用能打开该类型的应用打开文件, 没有这样的应用时提示
     */
    public static void openFile(Context context, String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtil.fileExt(path).replace(".", "").toLowerCase(Locale.US));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // getUriForFile throws when no provider with this authority (package name plus
        // .fileprovider) covers the path.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path)),
                type == null ? "*/*" : type);
        // NEW_TASK lets a non-Activity context start the viewer; the read grant lets the receiving
        // app open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.display(context, R.string.im_chat_file_no_app_to_open);
        }
    }
}
