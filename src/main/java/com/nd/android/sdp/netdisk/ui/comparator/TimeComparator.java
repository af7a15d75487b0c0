package com.nd.android.sdp.netdisk.ui.comparator;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.Comparator;

/**
 * 按更新时间排序，新的在前
 */
public class TimeComparator implements Comparator<NetDiskDentry> {

    @Override
    public int compare(NetDiskDentry l, NetDiskDentry r) {
        return Long.compare(r.getUpdateAt(), l.getUpdateAt());
    }
}
