// Stand-in for the ND platform library com.nd.smartcan.frame: the task id (and broadcast action) of a download.
package com.nd.smartcan.frame.downservice;

public final class CommonDownServiceUtils {

    private CommonDownServiceUtils() {
    }

    public static String generateTaskId(String url, String localPath) {
        return "com.nd.smartcan.frame.downservice." + Integer.toHexString((url + "\n" + localPath).hashCode());
    }
}
