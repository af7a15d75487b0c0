/*
 * Opens IM's conference file page for a conversation and a group, passing both ids as query
 * parameters on the component uri.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.net.Uri;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 会议中共享文件: 打开 IM 的会议文件页(cnf_file), 带上会话与群
 * EventName: syncMessageGoShareFileHandler
 * Param: conversationId, gid
 */
public class ReceiveEvent_SyncMessageShareFile extends ReceiveEvent_Base {

    public ReceiveEvent_SyncMessageShareFile() {
        super("syncMessageGoShareFileHandler", "syncMessageGoShareFileHandler", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        // Uri.Builder encodes each value, so conversationId "a b" and gid "7" give
        // cnf_file?conversationId=a%20b&gid=7.
        Uri uri = Uri.parse("cmp://com.nd.social.im/cnf_file").buildUpon()
                .appendQueryParameter("conversationId", getString(par, "conversationId"))
                .appendQueryParameter("gid", getString(par, "gid")).build();
        AppFactory.instance().goPage(context, uri.toString());
        return null;
    }
}
