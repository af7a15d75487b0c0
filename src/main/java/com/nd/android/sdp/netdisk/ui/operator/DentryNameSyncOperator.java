/*
 * RxJava operator that wraps each downstream subscriber in a DentryNameSyncSubscriber, which
 * records a dentry's changed name before passing the dentry on.
 */
package com.nd.android.sdp.netdisk.ui.operator;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import rx.Observable;
import rx.Subscriber;

//当名称跟域模型的不一样时，将新名字也设置回域模型中
public class DentryNameSyncOperator implements Observable.Operator<NetDiskDentry, NetDiskDentry> {
    @Override
    public Subscriber<? super NetDiskDentry> call(final Subscriber<? super NetDiskDentry> subscriber) {
        return new DentryNameSyncSubscriber(this, subscriber);
    }

}
