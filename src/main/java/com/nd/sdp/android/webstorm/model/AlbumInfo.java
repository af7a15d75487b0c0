/*
 * Serializable holder for an image preview: the full list of image addresses and the one to show
 * first, set once in the constructor and only read afterwards.
 */
package com.nd.sdp.android.webstorm.model;

import java.io.Serializable;
import java.util.List;

/**
 * 图片预览的参数: 全部图片地址和当前那张
 */
public class AlbumInfo implements Serializable {
    private List<String> urls;
    private String current;

    public AlbumInfo(List<String> urls, String current) {
        this.urls = urls;
        this.current = current;
    }

    public List<String> getUrls() {
        return urls;
    }

    public String getCurrent() {
        return current;
    }
}
