/*
 * Asks another module to save a message's file to cloud storage. It takes the file from a FILE
 * message, or the original picture from a PICTURE message. The file must have an MD5, and a
 * filename is built when the file has none. Then the "event_save_to_netdisk" event is fired
 * through AppFactory with md5 and filename parameters. Other content types record only the
 * analytics event.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MenuItemForwardNetDisk implements IChatListLongClickMenu {
    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_save_netdisk);
    }

    @Override
    public void onClick(Context context, ISDPMessage message) {
        saveToNetDisk(context, message);
    }

    private void saveToNetDisk(Context context, ISDPMessage message) {
        EventAspect.triggerEvent("IM_talk_news", "转存云盘");
        ISDPFile file = null;

        String type = message.getContentType();
        // The casts below depend on the content type string matching the message's class: FILE for
        // IFileMessage and PICTURE for IPictureMessage.
        ContentType contentType = ContentType.getTypeByString(type);

        if (contentType == ContentType.FILE) {
            file = ((IFileMessage) message).getFile();
        }
        if (contentType == ContentType.PICTURE) {
            file = ((IPictureMessage) message).getOriPicture();
        }

        if (file != null) {
            String md5 = file.getMd5();
            // Without an MD5 the user sees a toast and no save event is fired.
            if (TextUtils.isEmpty(md5)) {
                ToastUtils.display(context, "md5 is null");
            } else {
                MapScriptable<String, String> params = new MapScriptable<>();
                params.put("md5", md5);
                String filename = file.getName();
                if (TextUtils.isEmpty(filename)) {
                    // The fallback name joins the MD5 and the mime type value, so md5 "abc" with
                    // mime type "png" gives "abc.png".
                    filename = md5 + "." + file.getMimeType();
                }
                params.put("filename", filename);
                AppFactory.instance().triggerEvent(context, "event_save_to_netdisk", params);
            }
        }
    }
}
