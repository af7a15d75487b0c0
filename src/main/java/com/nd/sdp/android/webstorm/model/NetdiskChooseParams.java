/*
 * Parameters for choosing netdisk files: a callback name, a list of dentry ids and a num count.
 */
package com.nd.sdp.android.webstorm.model;

import java.io.Serializable;
import java.util.List;

public class NetdiskChooseParams implements Serializable {
    private String callback;

    /**
     * Null when not supplied; no empty list is created by default.
     */
    private List<String> dentry_ids;

    /**
     * 0 when never set.
     */
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<String> getDentry_ids() {
        return dentry_ids;
    }

    public void setDentry_ids(List<String> dentry_ids) {
        this.dentry_ids = dentry_ids;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }
}
