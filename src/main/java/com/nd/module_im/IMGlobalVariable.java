/*
 * Static access for the IM screens. The context and current user URI are read through
 * IMSDKGlobalVariable, and the id of the conversation open in the foreground chat is kept here.
 * That id is volatile and never null, so any thread can read and compare it directly.
 */
package com.nd.module_im;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import nd.sdp.android.im.core.IMSDKGlobalVariable;

/**
 * IM 界面的全局量: 应用上下文与当前用户
 */
public final class IMGlobalVariable {
    /**
     * 聊天页每次取的消息条数
     */
    public static final int CHAT_PAGE = 20;
    /**
     * The empty string means no chat is in the foreground; volatile makes a set on one thread
     * visible to readers on others.
     */
    private static volatile String sCurrChatConversationId = "";
    /**
     * 聊天中图片的显示: 存入内存与磁盘缓存
     */
    public static final DisplayImageOptions chatDisplayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    private IMGlobalVariable() {
    }

    public static Context getContext() {
        return IMSDKGlobalVariable.getContext();
    }

    public static String getCurrentUri() {
        return IMSDKGlobalVariable.getCurrentUri();
    }

    /**
     * 正在前台聊天的会话, 没有时为空串
     */
    public static String getCurrChatConversationId() {
        return sCurrChatConversationId;
    }

    public static void setCurrChatConversationId(String conversationId) {
        // Null is stored as the empty string, so readers never get null.
        sCurrChatConversationId = conversationId == null ? "" : conversationId;
    }
}
