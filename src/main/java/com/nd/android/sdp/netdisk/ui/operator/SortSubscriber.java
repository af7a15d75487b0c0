/*
 * Per-subscription stage of SortOperator. Each incoming list is sorted through sortDentries and
 * the copy is emitted; every signal is dropped once the downstream has unsubscribed.
 */
package com.nd.android.sdp.netdisk.ui.operator;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.List;

import rx.Subscriber;

class SortSubscriber extends Subscriber<List<NetDiskDentry>> {
    final SortOperator operator;
    final Subscriber<? super List<NetDiskDentry>> downstream;

    SortSubscriber(SortOperator operator, Subscriber<? super List<NetDiskDentry>> subscriber, Subscriber<? super List<NetDiskDentry>> downstream) {
        // Passing the downstream to super shares its subscription list, so unsubscribing either
        // side unsubscribes both.
        super(subscriber);
        this.operator = operator;
        this.downstream = downstream;
    }

    @Override
    public void onNext(List<NetDiskDentry> dentryList) {
        emitSorted(dentryList);
    }

    @Override
    public void onCompleted() {
        if (!downstream.isUnsubscribed()) {
            downstream.onCompleted();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (!downstream.isUnsubscribed()) {
            downstream.onError(e);
        }
    }

    public void emitSorted(List<NetDiskDentry> dentryList) {
        // Sorting runs before the unsubscribe check, so a list is still sorted even when the
        // result is then dropped.
        List<NetDiskDentry> newList = operator.sortDentries(dentryList, operator.orderProvider);
        if (!downstream.isUnsubscribed()) {
            downstream.onNext(newList);
        }
    }
}
