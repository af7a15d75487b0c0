package com.nd.smartcan.appfactory.businessInterface;

import android.content.Context;

/**
 * 主进程启动后(闪屏页 callTask)执行的任务
 */
public interface IRunnableWithContext {

    /**
     * @param context application context
     */
    void call(Context context);
}
