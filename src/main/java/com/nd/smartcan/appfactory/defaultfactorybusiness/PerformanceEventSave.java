/*
 * Implements IPerformSave by holding a Context, which onDestroy clears by setting the reference to
 * null.
 */
package com.nd.smartcan.appfactory.defaultfactorybusiness;

import android.content.Context;

/**
 * 启动性能数据(appFactoryPerformance)的保存者, 登记到数据收集模块
 */
public class PerformanceEventSave implements IPerformSave {

    private Context mContext;

    public PerformanceEventSave(Context context) {
        mContext = context;
    }

    public void onDestroy() {
        mContext = null;
    }
}
