// Stand-in for the ND platform library com.nd.smartcan.frame: the states CommonDownService broadcasts.
package com.nd.smartcan.frame.downservice;

public final class CommonDownServiceConstant {

    private CommonDownServiceConstant() {
    }

    public enum DOWNLOAD_STATUS {
        BEGIN, DOWNLOADING, FINISH, FAIL
    }
}
