/*
 * Holds one allow flag, false until setIs_allow is called.
 */
package com.nd.sdp.android.webstorm.model;

import java.io.Serializable;

public class PermissionsCheckInfo implements Serializable {
    private boolean is_allow;

    public boolean is_allow() {
        return is_allow;
    }

    public void setIs_allow(boolean is_allow) {
        this.is_allow = is_allow;
    }
}
