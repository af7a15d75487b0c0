/*
 * Version record for one light app, as returned by the server. The download task reads it to
 * decide whether to fetch the package, where to fetch it from, and which checksum manifest to
 * check it against.
 */
package com.nd.smartcan.appfactory.script.hotfix.bean;

/**
 * 服务端返回的轻应用版本信息
 */
public class LightVersionInfo {
    private String componentId;
    private String versionType;
    private String type;
    private String host;
    /**
     * Compared with the createTime of a pending update; a pending row that is the same age or
     * newer blocks a new download.
     */
    private long updateTime;
    private String md5FileRSA;
    /**
     * Address of the zip package that the download task streams and extracts.
     */
    private String downUrl;

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    /**
     * 轻应用类型字符串, 如 local-h5、react-android
     */
    public String getType() {
        // LightComponent.getType maps this string to a numeric type; strings that are not
        // light-app types are skipped.
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * 文件 md5 清单的地址
     */
    public String getMd5FileRSA() {
        // SecurityUtils.loadJson fetches this address, and the resulting JSON is used to verify
        // the extracted files.
        return md5FileRSA;
    }

    public void setMd5FileRSA(String md5FileRSA) {
        this.md5FileRSA = md5FileRSA;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }
}
