package com.nd.android.sdp.netdisk.ui.comparator;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.Comparator;

/**
 * 文件夹排在文件前
 */
public class DefaultOrderComparator implements Comparator<NetDiskDentry> {

    @Override
    public int compare(NetDiskDentry l, NetDiskDentry r) {
        return Boolean.compare(l.getType() != 0, r.getType() != 0);
    }
}
