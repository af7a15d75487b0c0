/*
 * Contract for browsing and editing the disk's directory tree. Entries are NetDiskDentry beans
 * addressed by UUID, except that createDentry takes the parent id as a string and returns the new
 * entry. Every method except init, clearCache and listChildren declares DaoException, so callers
 * must handle failures of those.
 */
package com.nd.android.sdp.netdisk.sdk.netdisklist;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.UUID;

/**
 * 网盘目录树：本地缓存的读取和服务端的获取、移动、删除、创建、改名
 */
public interface NetDiskListManager {

    void init();

    void clearCache();

    List<NetDiskDentry> listChildren(UUID parentId, String path);

    List<NetDiskDentry> listSortedDentries(UUID parentId, String path) throws DaoException;

    NetDiskDentry fetchCurrentDentry() throws DaoException;

    NetDiskDentry getCurrentDentry() throws DaoException;

    NetDiskDentry fetchDentry(UUID parentId, String locationPath, String filename) throws DaoException;

    NetDiskDentry fetchChildDentry(UUID parentId, String dirName) throws DaoException;

    void moveDentries(UUID srcId, UUID destDirId, List<UUID> targetIds) throws DaoException;

    void deleteDentry(UUID dentryId) throws DaoException;

    NetDiskDentry createDentry(String parentId, String name, NetDiskDentry src) throws DaoException;

    void updateDentryName(UUID dentryId, String name) throws DaoException;
}
