/*
 * SyncDocLink hands incoming sync requests here; SyncDocLink and _SyncDocManager send group IM
 * messages through sendIMMsg.
 */
package com.nd.android.syncdoc.sdk.observer;

import com.nd.android.syncdoc.sdk.msgbean.StartSyncDocReq;

/**
 * 同步平台初始化时传入：收到同步请求时的处理与IM消息的发送
 */
public interface IInitSyncDocObserver {

    void receiveSyncDocQuest(StartSyncDocReq askTask);

    void sendIMMsg(String conversationId, String gid, String msg);
}
