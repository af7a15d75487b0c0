/*
 * Static helpers for the updater: building the check-update URL from parameters and environment
 * config, naming and locating downloaded packages, checking them by MD5 against the version info,
 * applying a bsdiff patch to the installed APK, removing old files, and reading network state.
 * patch ties several of these together: it finds the patch and target paths from the version,
 * checks the patch, writes the merged APK, and keeps it only if its checksum matches.
 */
package com.nd.android.common.update.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.nd.android.common.update.AppUpdate;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import io.sigpipe.jbsdiff.Patch;

/**
 * 更新用到的地址、文件和网络工具
 */
public final class ToolsUtil {
    private static final String TAG = ToolsUtil.class.getSimpleName();

    private ToolsUtil() {
    }

    /**
     * 检查更新地址: 参数 version_url; 否则为 更新域名(配置 env_client, 参数 update_host, 默认地址) + "/" + 包名 + "?stage=" + 配置 stage
     */
    public static String getUpdateUrl(Context context) {
        Map<String, String> param = AppUpdate.instance().getParam();
        // An explicit version_url parameter takes precedence over everything else.
        if (param != null && !TextUtils.isEmpty(param.get(Constant.VERSION_URL))) {
            return param.get(Constant.VERSION_URL);
        }
        // Host order: the env_client config, then the update_host parameter, then the built-in
        // default. For example, with env_client empty and update_host set to H, the result is
        // H/<package>?stage=<stage>.
        String host = AppFactory.instance().getEnvironment(Constant.CONFIG_ENV_CLIENT, "");
        if (TextUtils.isEmpty(host)) {
            host = param != null && !TextUtils.isEmpty(param.get(Constant.UPDATE_HOST))
                    ? param.get(Constant.UPDATE_HOST) : Constant.DEFAULT_UPDATE_HOST;
        }
        // The stage config is appended even when empty, which leaves a bare "?stage=".
        return host + "/" + context.getPackageName() + "?stage="
                + AppFactory.instance().getEnvironment(Constant.CONFIG_STAGE, "");
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package info can't be found.
            return 0;
        }
    }

    public static String getDownloadPath(Context context) {
        File dir = context.getExternalFilesDir("update");
        // Falls back to internal storage when getExternalFilesDir returns null, for example when
        // external storage is unavailable.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "update");
        }
        // The result of mkdirs is not checked; the directory may already exist.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** 完整安装包的本地路径, 文件名带版本号 */
    public static String getLocalPathFromVersion(Context context, IVersionInfo versionInfo) {
        // For package p and version code 120 this yields <dir>/p_120.apk; the patch path differs
        // only by its .patch extension, so both can be rebuilt from the version info alone.
        return getDownloadPath(context) + File.separator + context.getPackageName() + "_"
                + versionInfo.getVersionCode() + ".apk";
    }

    /** 补丁包的本地路径 */
    public static String getLocalPatchFromVersion(Context context, IVersionInfo versionInfo) {
        return getDownloadPath(context) + File.separator + context.getPackageName() + "_"
                + versionInfo.getVersionCode() + ".patch";
    }

    /**
     * 文件存在且 md5 与版本信息一致(补丁包对 patch_checksum, 安装包对 checksum)
     */
    public static boolean isFileExist(String path, IVersionInfo versionInfo) {
        if (TextUtils.isEmpty(path) || versionInfo == null || !new File(path).isFile()) {
            return false;
        }
        // The extension decides which checksum applies: .patch files are compared with the patch
        // checksum, and every other file with the full package checksum.
        String checksum = path.endsWith(".patch") ? versionInfo.getPatchChecksum() : versionInfo.getChecksum();
        // The comparison ignores case, so upper- and lower-case hex digests both match; an empty
        // checksum means the file never counts as present.
        return !TextUtils.isEmpty(checksum) && checksum.equalsIgnoreCase(MD5Helper.getFileMD5(path));
    }

    /** 外部存储的可用字节数 */
    public static long getSdCardAvailableSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Bytes available to the app on the external storage volume.
        return statFs.getAvailableBytes();
    }

    /**
     * 删除目录下以 suffixes 之一结尾的文件, 名字在 keepNames 中的除外
     */
    public static void deleteDirSubFiles(String dir, String[] suffixes, String[] keepNames) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            boolean keep = false;
            // keep ends true if the file name equals any of the keep names.
            for (String name : keepNames) {
                keep |= file.getName().equals(name);
            }
            for (String suffix : suffixes) {
                // Directories and kept files are never deleted. For example, suffixes {".apk"}
                // with keepNames {"p_120.apk"} delete p_110.apk but leave p_120.apk.
                if (!keep && file.isFile() && file.getName().endsWith(suffix)) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 用下载好的补丁包(bsdiff)和已安装的 apk 合成新的安装包, md5 不符时删除
     *
     * @return 新安装包路径, 失败时为空串
     */
    public static String patch(Context context, IVersionInfo versionInfo) {
        String patchPath = getLocalPatchFromVersion(context, versionInfo);
        String apkPath = getLocalPathFromVersion(context, versionInfo);
        if (!isFileExist(patchPath, versionInfo)) {
            // Without a verified patch nothing is written, and the empty string signals failure.
            return "";
        }
        try {
            // The base is the APK the app is currently running from, so the patch has to match the
            // installed version.
            byte[] old = FileUtils.readFileToByteArray(new File(context.getApplicationInfo().sourceDir));
            OutputStream out = new FileOutputStream(apkPath);
            try {
                // The old APK and the patch are both read fully into memory before patching.
                Patch.patch(old, FileUtils.readFileToByteArray(new File(patchPath)), out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // Failures are only logged; the checksum check below decides the result.
            Logger.w(TAG, "patch failed: " + e);
        }
        // The patch is deleted whether or not patching worked, so a later call won't find it.
        new File(patchPath).delete();
        if (!isFileExist(apkPath, versionInfo)) {
            // Output that is missing or does not match its checksum is removed, and the empty
            // string is returned.
            new File(apkPath).delete();
            return "";
        }
        return apkPath;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // True only when the active network is connected and is Wi-Fi; mobile data gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean checkNetwork(Context context) {
        // Same result as isNetworkConnected.
        return isNetworkConnected(context);
    }

    /** 地址最后一段, 去掉查询参数 */
    public static String getFilenameFromURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int query = url.indexOf('?');
        String path = query < 0 ? url : url.substring(0, query);
        // For example, "a/b/pkg.apk?x=1" gives "pkg.apk" and a path ending in "/" gives "". With
        // no slash, lastIndexOf returns -1 and the whole path is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or no network is active; the callers treat that as
        // not connected.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
