package com.nd.android.skin;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.skin.listener.ILoaderListener;
import com.nd.smartcan.appfactory.Config.DynamicSkinConfig;

import java.io.File;

/**
 * 应用皮肤: 记录当前使用的皮肤包, 没有皮肤包时用应用自带的资源(默认皮肤)
 */
public final class Skin {

    private static volatile String sSkinPath;

    private Skin() {
    }

    /**
     * 启动时加载配置中当前用户的皮肤
     */
    public static void init(Context context, DynamicSkinConfig config, ILoaderListener listener) {
        changeSkin(context, config.getCustomSkinPath(context), listener);
    }

    /**
     * @param skinPath 皮肤包路径, 为空时换回默认皮肤; 文件不存在时失败, 保留当前皮肤
     */
    public static void changeSkin(Context context, String skinPath, ILoaderListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        if (!TextUtils.isEmpty(skinPath) && !new File(skinPath).isFile()) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        sSkinPath = TextUtils.isEmpty(skinPath) ? null : skinPath;
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
