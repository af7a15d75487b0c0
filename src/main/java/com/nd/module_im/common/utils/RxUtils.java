/*
 * Chooses a transformer that ties an Rx Observable to the lifetime of the target, based on the
 * target's runtime type. IM activities and fragments use their lifecycle providers, and views end
 * the stream when they detach. Any other target, including null, gets a pass-through that leaves
 * the stream unchanged.
 */
package com.nd.module_im.common.utils;

import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.fragment.BaseIMFragment;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;

public class RxUtils {
    public static <E, T> Observable.Transformer<T, T> getLifeCycleComposer(E target) {
        if (target instanceof BaseIMCompatActivity) {
            return ((BaseIMCompatActivity) target).getActivityLifecycleProvider().bindToLifecycle();
        } else if (target instanceof BaseIMFragment) {
            return ((BaseIMFragment) target).getFragmentLifecycleProvider().bindToLifecycle();
        } else if (target instanceof View) {
            // The stream ends when the view is detached from its window.
            return RxLifecycle.bindView(RxView.detaches((View) target));
        } else {
            return new Observable.Transformer<T, T>() {
                @Override
                public Observable<T> call(Observable<T> tObservable) {
                    return tObservable;
                }
            };
        }
    }
}
