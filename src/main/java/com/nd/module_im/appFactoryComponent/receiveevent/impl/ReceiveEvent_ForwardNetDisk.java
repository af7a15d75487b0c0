/*
 * Forwards a cloud-drive file into IM: a file message is built from the file's md5, name, size and
 * dentryId, then SelectContactManager opens the contact picker used to forward it.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.MessageFileInfo;

/**
 * 网盘中的文件转发到 IM: 以其 md5 建文件消息, 打开转发的联系人选择
 * EventName: im_event_forward_netdisk
 * Param: name, md5, size, dentryId
 */
public class ReceiveEvent_ForwardNetDisk extends ReceiveEvent_Base {

    public ReceiveEvent_ForwardNetDisk() {
        super("im_event_forward_netdisk", "forwardNetDisk", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        MessageFileInfo info = new MessageFileInfo();
        info.name = getString(par, "name");
        info.md5 = getString(par, "md5");
        info.dentryId = getString(par, "dentryId");
        String size = getString(par, "size");
        // name and md5 are both required. Without either, the parameters are logged and the event
        // is dropped.
        if (TextUtils.isEmpty(info.name) || TextUtils.isEmpty(info.md5)) {
            Logger.w("ReceiveEvent_ForwardNetDisk", "no file " + par);
            return null;
        }
        // An empty size gives 0, so "2048" becomes 2048L and a missing size still yields a
        // message.
        info.size = TextUtils.isEmpty(size) ? 0 : Long.parseLong(size);
        try {
            // Any failure while creating the message or opening the picker is caught and logged,
            // so the handler still returns null.
            SelectContactManager.startSelectContactActivityByForward(context,
                    MessageFactory.createFileMessageByMd5(info).create(), 2);
        } catch (Exception e) {
            Logger.w("ReceiveEvent_ForwardNetDisk", "file message " + e);
        }
        return null;
    }
}
