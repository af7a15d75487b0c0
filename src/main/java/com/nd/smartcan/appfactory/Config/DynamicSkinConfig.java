/*
 * Locates the current user's skin package inside the app's private files directory and returns its
 * path if the file exists.
 */
package com.nd.smartcan.appfactory.Config;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

import java.io.File;

/**
 * 动态皮肤配置: 用户的皮肤包放在 files/app_factory/skin/&lt;uid&gt;/skin.apk
 */
public class DynamicSkinConfig {

    private final Context mContext;

    public DynamicSkinConfig(Context context) {
        mContext = context;
    }

    /**
     * 当前用户(AppFactory.getUid)的皮肤包路径, 没有皮肤包时为 null(使用默认皮肤)
     */
    public String getCustomSkinPath(Context context) {
        // Falls back to the context given at construction when the caller passes null.
        Context ctx = context != null ? context : mContext;
        File skin = new File(ctx.getFilesDir(), ProtocolConstant.APP_FACTORY + File.separator + "skin"
                + File.separator + AppFactory.instance().getUid() + File.separator + "skin.apk");
        // isFile is false both for a missing path and for a directory, so either case gives null.
        // For uid 1001 the checked file is files/<APP_FACTORY>/skin/1001/skin.apk.
        return skin.isFile() ? skin.getPath() : null;
    }
}
