// Stand-in for the ND library com.nd.hy.android.hermes: what a page (activity or fragment) delegates.
// It fills the host's @Restore fields from the saved state, else from the activity's extras or the
// fragment's arguments, and saves them again; it runs the page body (the callback), then registers the
// host's @ReceiveEvents methods on the bus until the page is destroyed, when its streams end too.
package com.nd.hy.android.hermes.frame.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;

import java.io.Serializable;
import java.lang.reflect.Field;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class RxPageDelegate {

    protected final Object mHost;
    protected final ICallback<Bundle> mCallback;
    private final BehaviorSubject<Boolean> mDestroyed = BehaviorSubject.create();

    public RxPageDelegate(Object host, ICallback<Bundle> callback) {
        mHost = host;
        mCallback = callback;
    }

    /** Fills the host's @Restore fields. */
    public void restore(Bundle savedInstanceState) {
        Bundle source = savedInstanceState;
        if (source == null) {
            if (mHost instanceof Activity) {
                source = ((Activity) mHost).getIntent().getExtras();
            } else if (mHost instanceof Fragment) {
                source = ((Fragment) mHost).getArguments();
            }
        }
        if (source == null) {
            return;
        }
        for (Field field : restoreFields()) {
            String key = key(field);
            if (source.containsKey(key)) {
                try {
                    field.set(mHost, source.get(key));
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("restore " + field, e);
                }
            }
        }
    }

    /** Runs the page body with the saved state, then joins the bus. */
    public void onCreate(Bundle savedInstanceState) {
        if (mCallback != null) {
            mCallback.call(savedInstanceState);
        }
        EventBus.registerAnnotatedReceiver(mHost);
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
        for (Field field : restoreFields()) {
            try {
                Object value = field.get(mHost);
                String key = key(field);
                if (value instanceof Parcelable) {
                    outState.putParcelable(key, (Parcelable) value);
                } else if (value instanceof Serializable) {
                    outState.putSerializable(key, (Serializable) value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("save " + field, e);
            }
        }
    }

    public void onDestroy() {
        EventBus.unregisterAnnotatedReceiver(mHost);
        mDestroyed.onNext(true);
    }

    public boolean isDestroyed() {
        return mDestroyed.hasValue();
    }

    /** Ends a stream when the page is destroyed. */
    public <T> Observable.Transformer<T, T> bindUntilDestroy() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> source) {
                return source.takeUntil(mDestroyed);
            }
        };
    }

    private java.util.List<Field> restoreFields() {
        java.util.List<Field> fields = new java.util.ArrayList<>();
        for (Class<?> c = mHost.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Restore.class)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static String key(Field field) {
        String key = field.getAnnotation(Restore.class).value();
        return key.isEmpty() ? field.getName() : key;
    }
}
