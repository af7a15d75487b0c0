/*
 * Looks up a conversation's file-transfer session for modules that upload files into a chat. It
 * returns the session string and its file path, or an empty map when no session is found.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.contact.group.model.GroupSession;
import nd.sdp.android.im.sdk.fileTransmit.ISession;
import nd.sdp.android.im.sdk.fileTransmit.SessionProvider;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;

/**
 * 会话的文件上传会话(内容服务): 其他模块往聊天中传文件用
 * EventName: im_event_get_chat_file_session(同步)
 * Param: conversationId
 * Result: session, path(文件目录); 取不到时为空
 */
public class ReceiveEvent_GetChatFileSession extends ReceiveEvent_Base {

    public ReceiveEvent_GetChatFileSession() {
        super("im_event_get_chat_file_session", "getChatFileSession", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        MapScriptable<String, Object> result = new MapScriptable<String, Object>();
        ISession session = SessionProvider.instance.getSessionByConversationId(getString(par, "conversationId"),
                false, ContentType.FILE);
        if (session != null) {
            result.put("session", session.getSession());
            // Group sessions keep their path in getFile_path and every other session uses getPath,
            // so the caller reads one path key either way.
            result.put("path", session instanceof GroupSession ? ((GroupSession) session).getFile_path() : session.getPath());
        }
        return result;
    }
}
