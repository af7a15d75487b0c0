/*
 * RxJava operator that replaces each emitted dentry list with a sorted copy. Entries are ordered
 * first by the shared default comparator and, on ties, by the configured SortType's comparator.
 */
package com.nd.android.sdp.netdisk.ui.operator;

import android.support.annotation.NonNull;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.enunn.SortType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class SortOperator implements Observable.Operator<List<NetDiskDentry>, List<NetDiskDentry>> {
    final SortType orderProvider;

    public SortOperator(SortType orderProvider) {
        this.orderProvider = orderProvider;
    }

    @Override
    public Subscriber<? super List<NetDiskDentry>> call(final Subscriber<? super List<NetDiskDentry>> subscriber) {
        // The same subscriber is passed twice: once for sharing its subscription and once as the
        // target of emissions.
        return new SortSubscriber(this, subscriber, subscriber);
    }

    @NonNull
    public static List<NetDiskDentry> sortDentries(List<NetDiskDentry> dentryList, SortType orderProvider) {
        // Copying leaves the caller's list untouched; a null list throws a NullPointerException
        // here.
        ArrayList<NetDiskDentry> newList = new ArrayList<>(dentryList);
        Comparator<NetDiskDentry> orderComparator = orderProvider.getComparator();
        // Collections.sort is stable, so entries equal under both comparators keep their input
        // order.
        Collections.sort(newList, new CompositeComparator(CompositeComparator.defaultOrder, orderComparator));
        return newList;
    }
}
