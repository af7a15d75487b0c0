/*
 * FileInfo subtype for netdisk entries; the id constructor leaves type and path null.
 */
package com.nd.sdp.android.webstorm.model;

public class NetdiskInfo extends FileInfo {

    public NetdiskInfo(String id) {
        super(id);
    }

    public NetdiskInfo() {
        super();
    }
}
