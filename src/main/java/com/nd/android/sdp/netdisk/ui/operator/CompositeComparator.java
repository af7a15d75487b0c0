/*
 * Comparator over NetDiskDentry that tries its comparators in constructor order and returns the
 * first non-zero result. It returns 0 when it has no comparators or when every comparator calls
 * the pair equal.
 */
package com.nd.android.sdp.netdisk.ui.operator;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.comparator.DefaultOrderComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class CompositeComparator implements Comparator {
    /**
     * A single instance shared by every caller; SortOperator puts it first so that it decides the
     * order before any SortType comparator.
     */
    public static final Comparator<NetDiskDentry> defaultOrder = new DefaultOrderComparator();

    private List<Comparator<NetDiskDentry>> comparators = new ArrayList<>();

    @Override
    public int compare(Object l, Object r) {
        // Because the raw Comparator interface is implemented, arguments that are not
        // NetDiskDentry fail here with a ClassCastException.
        return this.compareDentries((NetDiskDentry) l, (NetDiskDentry) r);
    }

    public CompositeComparator(Comparator<NetDiskDentry>... comparators) {
        Collections.addAll(this.comparators, comparators);
    }

    public int compareDentries(NetDiskDentry l, NetDiskDentry r) {
        for (Comparator<NetDiskDentry> comparator : comparators) {
            // For example, with defaultOrder then a name comparator: if defaultOrder returns 0 and
            // the name comparator returns -3, the result is -3.
            int c = comparator.compare(l,r);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
