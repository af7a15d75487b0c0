// Stand-in for the ND platform library com.nd.smartcan.commons: device helpers (dp to px, installing an apk through the system installer).
package com.nd.smartcan.commons.util.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class Tools {

    private Tools() {
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 打开系统安装界面安装 apk 文件 */
    public static void installApk(String path, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
