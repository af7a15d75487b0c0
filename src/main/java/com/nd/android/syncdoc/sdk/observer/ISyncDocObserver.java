/*
 * SyncDocLink calls these through its observable: member status with linkValue 0, organizer page
 * changes, organizer exit and file switches.
 */
package com.nd.android.syncdoc.sdk.observer;

import com.nd.android.syncdoc.sdk.LinkParameter;

/**
 * 文档同步过程的回调
 */
public interface ISyncDocObserver {

    void UserStatusChange(String uid, LinkParameter.UserLinkStatus userStatus, int linkValue);

    void downloadSyncDocCompletely(String localFilePath);

    void SyncDocPage(int page);

    void PeerExit(String uid);

    void switchSyncDoc(String filename);
}
