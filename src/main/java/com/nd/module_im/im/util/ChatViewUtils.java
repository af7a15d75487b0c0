/*
 * Turns every click on the given view into an RxJava stream item carrying that same view, so one
 * subscriber can tell which of several views was pressed.
 */
package com.nd.module_im.im.util;

import android.view.View;

import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;
import rx.functions.Func1;

/**
 * 聊天行的视图
 */
public final class ChatViewUtils {

    private ChatViewUtils() {
    }

    /**
     * 视图的点击(给出被点的视图)
     */
    public static Observable<View> getClickObservable(final View view) {
        // RxView emits only a Void per click, so each click is mapped to the captured view.
        return RxView.clicks(view).map(new Func1<Void, View>() {
            @Override
            public View call(Void click) {
                return view;
            }
        });
    }
}
