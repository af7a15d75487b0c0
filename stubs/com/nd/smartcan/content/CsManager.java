// Stand-in for the ND content service client (com.nd.smartcan.content, not served): the service's address (cs_host in app/config.json) and the download URLs of its files.
package com.nd.smartcan.content;

import com.nd.smartcan.appfactory.AppFactory;

public final class CsManager {

    /** The sizes the service scales images to. */
    public enum CS_FILE_SIZE {
        SIZE_80, SIZE_120, SIZE_160, SIZE_240, SIZE_320, SIZE_480, SIZE_640, SIZE_960;

        @Override
        public String toString() {
            return name().substring("SIZE_".length());
        }
    }

    private CsManager() {
    }

    /** The service's base URL. */
    public static String getCsBaseUrl() {
        return AppFactory.instance().getEnvironment("cs_host");
    }

    /** The download URL of a file by its dentry id, else by its path; size scales an image. */
    public static String getRealUrl(String dentryId, String path, String session, String size, String ext, String attachment, String version) {
        StringBuilder url = new StringBuilder(getCsBaseUrl()).append("/v0.1/download?");
        if (dentryId != null) {
            url.append("dentryId=").append(dentryId);
        } else {
            url.append("path=").append(path);
        }
        if (size != null) {
            url.append("&size=").append(size);
        }
        return url.toString();
    }
}
