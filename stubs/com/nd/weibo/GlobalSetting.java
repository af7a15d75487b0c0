// Stand-in for the microblog app's settings (com.nd.weibo, outside code): the virtual organisation in use (none: -1), the signed-in user and the image options of the microblog screens.
package com.nd.weibo;

import android.content.Context;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class GlobalSetting {

    public static Context applicationContext = AppFactory.instance().getApplicationContext();

    private static final DisplayImageOptions WEIBO_CACHE_OPT = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    private GlobalSetting() {
    }

    public static long getVirtualOrgId() {
        return -1;
    }

    public static long getVirtualVOrgId() {
        return -1;
    }

    public static long getUid() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        return user == null ? 0 : user.getUser().getUid();
    }

    public static DisplayImageOptions getWeiboCacheOpt() {
        return WEIBO_CACHE_OPT;
    }
}
