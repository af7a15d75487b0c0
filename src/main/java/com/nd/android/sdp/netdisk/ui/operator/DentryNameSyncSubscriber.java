/*
 * Per-subscription stage for DentryNameSyncOperator. Each dentry goes through syncName and is then
 * always forwarded; completion and errors pass on only while the downstream is still subscribed.
 */
package com.nd.android.sdp.netdisk.ui.operator;

import com.nd.android.sdp.netdisk.sdk.NetDiskManager;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import rx.Subscriber;

//当名称跟域模型的不一样时，将新名字也设置回域模型中
class DentryNameSyncSubscriber extends Subscriber<NetDiskDentry> {
    final DentryNameSyncOperator operator;
    final Subscriber<? super NetDiskDentry> downstream;

    DentryNameSyncSubscriber(DentryNameSyncOperator operator, Subscriber<? super NetDiskDentry> downstream) {
        this.operator = operator;
        this.downstream = downstream;
    }


    @Override
    public void onNext(NetDiskDentry netDiskDentry) {
        syncName(netDiskDentry);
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

    public void syncName(NetDiskDentry netDiskDentry){
        try {
            // Only a non-null dentry with an id, whose other name differs from its name, is
            // updated. For example, other name "a" and name "b" sends "b" to the list manager and
            // then sets the other name to "b".
            if(netDiskDentry!=null && netDiskDentry.getDentryId()!=null
                    && !netDiskDentry.getOtherName().equals(netDiskDentry.getName())) {
                NetDiskManager.instance.getListManager().updateDentryName(netDiskDentry.getDentryId(), netDiskDentry.getName());
                netDiskDentry.setOtherName(netDiskDentry.getName());
            }
        }catch (Exception e){
            // Any exception from the check or the update is only printed, and the dentry is still
            // emitted.
            e.printStackTrace();
        }
        downstream.onNext(netDiskDentry);
    }
}
