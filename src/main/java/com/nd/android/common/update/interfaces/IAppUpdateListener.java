package com.nd.android.common.update.interfaces;

/**
 * 检查更新和下载的结果回调
 */
public interface IAppUpdateListener {

    /**
     * @param code 错误码, 如 NO_NEW_VERSION, HAVE_DOWNING, FILE_ERROR
     * @param msg  错误信息
     */
    void onAppUpdateFailed(String code, String msg);

    /**
     * @param apkPath 安装包路径, 后台下载完成时为 "back_down_tag"
     */
    void onAppUpdateSuccess(String apkPath);
}
