/*
 * Process-wide holder for the light-app state: the local component list, the pending-update list
 * and one background executor. init builds the holder and starts the main update task.
 * LightUpdateService then works on this state through getInstance, and updateLightComponent asks
 * the server for updates.
 */
package com.nd.smartcan.appfactory.script.hotfix;

import android.content.Context;

import com.nd.smartcan.appfactory.script.hotfix.Utils.LightComponentList;
import com.nd.smartcan.appfactory.script.hotfix.Utils.LightUpdatingComponentList;
import com.nd.smartcan.appfactory.script.hotfix.service.LightUpdateService;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 轻应用管理: 本地轻应用表、待更新表, 以及更新任务(重命名、校验、下载)所用的线程
 */
public final class LightAppFactory {
    /**
     * Volatile, so a worker thread that calls getInstance sees the instance stored by init.
     */
    private static volatile LightAppFactory sInstance;

    private final LightComponentList mLightComponentList = new LightComponentList();
    private final LightUpdatingComponentList mLightUpdatingComponentList = new LightUpdatingComponentList();
    /**
     * A single worker thread, so tasks submitted here run one at a time in submission order.
     */
    private final Executor mLightTaskExecutor = Executors.newSingleThreadExecutor();

    private LightAppFactory() {
    }

    /**
     * 读取本地轻应用表并启动更新主任务
     */
    public static synchronized void init(Context context) {
        // Each call replaces the previous instance together with its lists and executor.
        sInstance = new LightAppFactory();
        LightUpdateService.starMainTask(context);
    }

    public static LightAppFactory getInstance() {
        // Returns null until init has run.
        return sInstance;
    }

    public LightComponentList getLightComponentList() {
        return mLightComponentList;
    }

    public LightUpdatingComponentList getLightUpdatingComponentList() {
        return mLightUpdatingComponentList;
    }

    public Executor getLightTaskExecutor() {
        return mLightTaskExecutor;
    }

    /**
     * 登录后从服务端更新轻应用
     */
    public void updateLightComponent(Context context, long uid) {
        LightUpdateService.startUpdateRequest(context, uid);
    }
}
