/*
 * Enum singleton holding the album, IM group and group avatar service addresses.
 * CloudalbumComponent.onInit writes them. Until then, or when a property is missing, the getters
 * return null, and request code such as RenrentongCodeRequest builds its URLs from these values.
 */
package com.nd.module_cloudalbum.sdk;

/**
 * 云相册的服务地址, 由组件初始化时从组件属性(build.json 的 properties)写入.
 */
public enum CloudalbumConfig {
    INSTANCE;

    /** 相册服务 */
    private String baseUrl;
    /** IM 群服务 */
    private String imGroupUrl;
    /** 群头像所在的内容服务目录名 */
    private String groupAvatarService;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getImGroupUrl() {
        return imGroupUrl;
    }

    public void setImGroupUrl(String imGroupUrl) {
        this.imGroupUrl = imGroupUrl;
    }

    public String getGroupAvatarService() {
        return groupAvatarService;
    }

    public void setGroupAvatarService(String groupAvatarService) {
        this.groupAvatarService = groupAvatarService;
    }
}
