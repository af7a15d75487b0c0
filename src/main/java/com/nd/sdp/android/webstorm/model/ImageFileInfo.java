/*
 * File info that also holds the image content as a base64 string beside its path.
 */
package com.nd.sdp.android.webstorm.model;

public class ImageFileInfo extends FileInfo {

    private String base64;

    public ImageFileInfo(String base64, String type, String path, String id) {
        // Size, media type and extInfo keep their defaults; callers set them separately.
        super(type, path, id);
        this.base64 = base64;
    }

    public ImageFileInfo() {
        super();
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

}
