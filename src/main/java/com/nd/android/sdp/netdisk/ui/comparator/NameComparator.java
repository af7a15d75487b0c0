package com.nd.android.sdp.netdisk.ui.comparator;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.text.Collator;
import java.util.Comparator;

/**
 * 按显示名排序（按当前语言的字序）
 */
public class NameComparator implements Comparator<NetDiskDentry> {

    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(NetDiskDentry l, NetDiskDentry r) {
        return collator.compare(String.valueOf(l.getOtherName()), String.valueOf(r.getOtherName()));
    }
}
