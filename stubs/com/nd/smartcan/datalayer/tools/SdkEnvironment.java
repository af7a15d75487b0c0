// Stand-in for the ND platform library com.nd.smartcan.datalayer: whether this app's process is in the foreground, from ActivityManager.
package com.nd.smartcan.datalayer.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.List;

public final class SdkEnvironment {

    private SdkEnvironment() {
    }

    public static boolean isAppOnForeground() {
        Context context = AppContextUtils.getContext();
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid() || context.getPackageName().equals(info.processName)) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
