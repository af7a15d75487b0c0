/*
 * Version details from the update server, Serializable so they can travel in an Intent; they carry
 * the URL and checksum of both the full package and the patch.
 */
package com.nd.android.common.update.interfaces;

import java.io.Serializable;

/**
 * 服务端的版本信息, 随 Intent 传给下载界面和下载服务
 */
public interface IVersionInfo extends Serializable {

    String getId();

    String getSize();

    String getVersionName();

    String getVersionCode();

    String getVersionDescribe();

    boolean isForceUpdate();

    String getDownloadUrl();

    String getChecksum();

    String getPatchDownloadUrl();

    String getPatchChecksum();
}
