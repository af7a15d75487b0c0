// Stand-in for the ND content service client com.nd.smartcan.content: the service's address (cs_host in app/config.json) and the download urls of its files, whole or as a thumbnail of a given size.
package com.nd.smartcan.content;

import com.nd.smartcan.appfactory.AppFactory;

public final class CsManager {

    private CsManager() {
    }

    /** thumbnail widths the content service renders */
    public enum CS_FILE_SIZE {
        SIZE_80(80), SIZE_120(120), SIZE_160(160), SIZE_240(240), SIZE_320(320), SIZE_480(480), SIZE_640(640), SIZE_960(960);

        private final int mSize;

        CS_FILE_SIZE(int size) {
            mSize = size;
        }

        @Override
        public String toString() {
            return String.valueOf(mSize);
        }

        public int getSize() {
            return mSize;
        }
    }

    /**
     * The url of a file, by dentry id or else by path, on the content service at apiUrl; size
     * asks for a thumbnail of that width. The last three (range and extra parameters) are not used here.
     */
    public static String getDownCsUrlByRange(String dentryId, String path, String apiUrl, String size,
                                             String range, String attachment, String extra) {
        StringBuilder url = new StringBuilder(apiUrl).append("/download?");
        url.append(dentryId != null ? "dentryId=" + dentryId : "path=" + path);
        if (size != null) {
            url.append("&size=").append(size);
        }
        return url.toString();
    }

    /** The service's base URL. */
    public static String getCsBaseUrl() {
        return AppFactory.instance().getEnvironment("cs_host");
    }

    /** The download URL of a file by its dentry id, else by its path; size scales an image. */
    public static String getRealUrl(String dentryId, String path, String session, String size, String ext, String attachment, String version) {
        return getDownCsUrlByRange(dentryId, path, getCsBaseUrl() + "/v0.1", size, null, null, null);
    }
}
