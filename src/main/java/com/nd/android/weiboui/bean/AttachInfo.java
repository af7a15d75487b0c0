package com.nd.android.weiboui.bean;

import java.io.Serializable;

/**
 * A picture, audio or video of a post: its local file (uri) before it is uploaded, its
 * content-service id after; size in bytes.
 */
public class AttachInfo implements Serializable {

    public String imageExt;
    public long size;
    public String videoThumbUri;
    public String dentryId;
    private String uri;
    private String localStorageUri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getImageOriginal() {
        return uri;
    }

    /** The JPG thumbnail of an uploaded picture, from the content service. */
    public String getImageThumbUrlWithJpg() {
        return uri + (uri != null && uri.contains("?") ? "&" : "?") + "size=240&ext=jpg";
    }

    public String getAudioOrVideoLocalStorageUri() {
        return localStorageUri;
    }

    public void setAudioOrVideoLocalStorageUri(String localStorageUri) {
        this.localStorageUri = localStorageUri;
    }
}
