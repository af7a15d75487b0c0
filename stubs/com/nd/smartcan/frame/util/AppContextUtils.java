// Stand-in for the ND platform library com.nd.smartcan.frame: the running Application, as the platform hands it to its users.
package com.nd.smartcan.frame.util;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

public final class AppContextUtils {

    private AppContextUtils() {
    }

    /** 当前进程的 Application，进程尚未创建 Application 时返回 null */
    public static Context getContext() {
        return ActivityThread.currentApplication();
    }

    /** 进程启动到现在的毫秒数（平台随进程启动，没有单独的初始化） */
    public static long getMafInitMilTime() {
        return SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
    }
}
