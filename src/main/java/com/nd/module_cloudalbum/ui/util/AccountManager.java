/*
 * A single shared instance that gives the signed-in user's ids and a cache directory per user and
 * per owner under the app's files directory.
 */
package com.nd.module_cloudalbum.ui.util;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.data.UserContext;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.File;

/**
 * 登录的账号: 本地同步数据的键与存放目录.
 */
public final class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** 本地同步数据按此分开: 组件启动时登录的用户. */
    public String getAccountId() {
        return UserContext.getCachedUserId();
    }

    public String getToken() {
        return UserContext.getCachedUserId();
    }

    public String getAccountName() {
        return UserContext.getCurrentUserId();
    }

    /** 分类目录的同步文件所在的目录. */
    public String getCatalogCacheDir(String catalogId, AlbumOwner owner) {
        // Example: files/cloudalbum/<accountId>/<ownerUri>/<catalogId>; a null owner leaves the
        // owner segment empty.
        File dir = new File(AppFactory.instance().getApplicationContext().getFilesDir(),
                "cloudalbum/" + getAccountId() + "/" + (owner == null ? "" : owner.getUri()) + "/" + catalogId);
        // mkdirs returns false when the directory already exists, and its result is not checked.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
