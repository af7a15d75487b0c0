/*
 * Implements NetDiskListManager by calling DentryRemoteApi and mirroring the results into the
 * DentryDatabase cache. Fetch methods call the server first and then save what it returned, while
 * listChildren, getCurrentDentry and getLocalDentry read only the cache. Move, delete and rename
 * run remotely first and change the local row afterwards, so a DaoException thrown by the remote
 * call leaves the cache unchanged. fetchCurrentDentry stores the root dentry's path and id in
 * NetDiskPrefs, and getCurrentDentry reads them back.
 */
package com.nd.android.sdp.netdisk.sdk.netdisklist.remote;

import android.text.TextUtils;

import com.nd.android.sdp.netdisk.sdk.common.api.DentryRemoteApi;
import com.nd.android.sdp.netdisk.sdk.common.prefs.NetDiskPrefs;
import com.nd.android.sdp.netdisk.sdk.netdisklist.NetDiskListManager;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.database.DentryDatabase;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.UUID;

/**
 * 实现根据服务端接口去获取对应的数据
 */
public class DentryRepository implements NetDiskListManager {
    /**
     * Created lazily by getInstance and reset to null by clearCache.
     */
    private static DentryRepository instance = null;

    public static DentryRepository getInstance() {
        if (instance == null) {
            synchronized (DentryRepository.class) {
                if (instance == null) {
                    instance = new DentryRepository();
                }
            }
        }
        return instance;
    }

    private DentryRepository() {
    }

    @Override
    public void clearCache() {
        // Drops the database singleton and this one, so the next getInstance calls build new
        // objects. Cached rows stay in the database.
        DentryDatabase.getInstance().release();
        instance = null;
    }

    @Override
    public void init() {
    }

    @Override
    public List<NetDiskDentry> listChildren(UUID parentId, String path) {
        // parentId takes priority. The path is used only when the id is null, and then the result
        // is null if that path is not cached.
        return parentId != null ? DentryDatabase.getInstance().listByParentId(parentId.toString())
                : DentryDatabase.getInstance().listChildrenByPath(path);
    }

    @Override
    public List<NetDiskDentry> listSortedDentries(UUID parentId, String path) throws DaoException {
        String orderBy = "updateAt desc";
        // A limit of -1 together with a parent id makes fetchDentries replace the cached children
        // instead of merging them.
        int limit = -1;
        return fetchDentries(parentId, path, null, limit, orderBy);
    }

    /**
     * 1.limit = -1: 先删除本地所有中间线关系的数据，然后再保存到数据库，以全量的形式更新子项
     * 2.limit = 其他: 以增量的形式更新子项, 即会以dentryId为主键替换到数据库中
     */
    public List<NetDiskDentry> fetchDentries(UUID parentId, String locationPath, String offset, int limit, String orderBy) throws DaoException {

        List<NetDiskDentry> children = DentryRemoteApi.listDentries(parentId, locationPath, offset, limit, orderBy);
        // A null remote result is returned as is and leaves the cache untouched.
        if (children == null) {
            return null;
        }
        // With a limit of -1 and a parent id, the local children become exactly the remote
        // list, so entries gone remotely also disappear locally. Any other case only adds or
        // updates rows.
        if (limit == -1 && parentId != null) {
            DentryDatabase.getInstance().replaceChildren(parentId.toString(), children);
        } else {
            DentryDatabase.getInstance().saveAll(children);
        }
        return children;
    }

    @Override
    public NetDiskDentry fetchCurrentDentry() throws DaoException {
        // The root returned by the server is used without a null check, so a null would fail at
        // save.
        NetDiskDentry d = DentryRemoteApi.getRootDentry();
        DentryDatabase.getInstance().save(d);
        NetDiskPrefs.getInstance().setRoot(d.getPath());
        NetDiskPrefs.getInstance().setRootDentryId(d.getDentryId().toString());
        return d;
    }

    @Override
    public NetDiskDentry getCurrentDentry() throws DaoException {
        String root = NetDiskPrefs.getInstance().getRoot();
        String rootDentryId = NetDiskPrefs.getInstance().getRootDentryId();
        // Tries the id first and falls back to the path. For example, if the stored id's row is
        // gone but the path is cached, the path lookup finds it. When both prefs are empty, or
        // neither lookup matches, the result is null.
        if (!TextUtils.isEmpty(root) || !TextUtils.isEmpty(rootDentryId)) {
            NetDiskDentry d = null;
            if (!TextUtils.isEmpty(rootDentryId)) {
                d = DentryDatabase.getInstance().getByDentryId(rootDentryId);
            }
            if (d == null && !TextUtils.isEmpty(root)) {
                d = DentryDatabase.getInstance().getByPath(root);
            }
            return d;
        }
        return null;
    }

    /**
     * 通过父路径或者父id，获取指定的Dentry节点
     */
    @Override
    public NetDiskDentry fetchDentry(UUID parentId, String locationPath, String filename) throws DaoException {
        NetDiskDentry d = DentryRemoteApi.getDentry(parentId, locationPath, filename);
        if (d != null) {
            DentryDatabase.getInstance().save(d);
        }
        return d;
    }

    /**
     * 根据父节点id和目录名称，获取指定的Dentry节点
     */
    @Override
    public NetDiskDentry fetchChildDentry(UUID parentId, String dirName) throws DaoException {
        // Checks the cache first and calls the server only on a miss, and fetchDentryById also
        // caches what it finds. getChildDentry needs the parent's SDK Dentry, which getDentry
        // supplies.
        NetDiskDentry parent = getLocalDentry(parentId);
        if (parent == null) {
            parent = fetchDentryById(parentId);
        }
        if (parent == null) {
            return null;
        }
        NetDiskDentry d = DentryRemoteApi.getChildDentry(parent.getDentry(), dirName);
        if (d != null) {
            DentryDatabase.getInstance().save(d);
        }
        return d;
    }

    /**
     * 通过节点id，获取指定的Dentry节点
     */
    public NetDiskDentry fetchDentryById(UUID dentryId) throws DaoException {
        NetDiskDentry d = DentryRemoteApi.getDentryById(dentryId);
        if (d != null) {
            DentryDatabase.getInstance().save(d);
        }
        return d;
    }

    public NetDiskDentry getLocalDentry(UUID dentryId) {
        // dentryId must be non-null.
        return DentryDatabase.getInstance().getByDentryId(dentryId.toString());
    }


    /**
     * 移动Dentry节点
     */
    @Override
    public void moveDentries(UUID srcId, UUID destDirId, List<UUID> targetIds) throws DaoException {
        // srcId is passed only to the server. Locally, only targets already cached get their
        // parent_id set to destDirId; uncached targets are left for later fetches.
        DentryRemoteApi.moveDentries(srcId, destDirId, targetIds);

        for (UUID id : targetIds) {
            NetDiskDentry d = DentryDatabase.getInstance().getByDentryId(id.toString());
            if (d != null) {
                d.setParentId(destDirId);
                DentryDatabase.getInstance().save(d);
            }
        }

    }

    @Override
    public void deleteDentry(UUID dentryId) throws DaoException {
        DentryRemoteApi.deleteDentry(dentryId);
        // The local row is removed only after the remote delete returns without throwing.
        DentryDatabase.getInstance().deleteByDentryId(dentryId.toString());
    }

    /**
     * 创建新的子节点
     *
     * @param parentId 父节点Id
     * @param name     新创建的节点名称
     * @param src      源文件
     */
    @Override
    public NetDiskDentry createDentry(String parentId, String name, NetDiskDentry src) throws DaoException {
        // The SDK Dentry from the server is converted with setFromDentry and cached under its own
        // dentry id.
        Dentry dentry = DentryRemoteApi.createDentry(src.getDentryId(), src.getPath(), name, parentId, 0);
        NetDiskDentry newDentry = new NetDiskDentry();
        newDentry.setFromDentry(dentry);
        DentryDatabase.getInstance().save(newDentry);
        return newDentry;
    }

    /**
     * 修改显示名，本地有该项时一并更新
     */
    @Override
    public void updateDentryName(UUID dentryId, String name) throws DaoException {
        DentryRemoteApi.updateDentryName(dentryId, name);
        NetDiskDentry d = DentryDatabase.getInstance().getByDentryId(dentryId.toString());
        if (d != null) {
            // Only other_name changes locally; the name column keeps its value.
            d.setOtherName(name);
            DentryDatabase.getInstance().save(d);
        }
    }
}
