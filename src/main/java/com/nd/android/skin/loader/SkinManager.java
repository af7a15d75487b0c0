/*
 * Process-wide singleton for skin resources, where the system skin context is the application
 * context from AppFactory.
 */
package com.nd.android.skin.loader;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * 皮肤资源: 系统皮肤即应用自己的资源; 换肤时各界面重建(Skin.changeSkin), 随之取新皮肤的资源,
 * 所以登记的可换肤的视图不必另行更新
 */
public final class SkinManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final SkinManager INSTANCE = new SkinManager();

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /**
     * 登记视图的一个随皮肤变化的属性(background、drawableTop ...)
     */
    public void addSkinChangeableView(Activity activity, View view, String attrName, int resId) {
    }

    public Context getSystemSkinContext() {
        // The application context's resources are the app's own default-skin resources.
        return AppFactory.instance().getApplicationContext();
    }
}
