package com.nd.smartcan.appfactory.script.hotfix;

/**
 * 轻应用页面文件准备的监听, 由 LightUpdateService.prepareAppFile 接收
 */
public interface LightAppUriPrepareListener {
}
