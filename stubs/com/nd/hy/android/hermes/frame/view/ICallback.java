// Stand-in for the ND library com.nd.hy.android.hermes: a callback with one value.
package com.nd.hy.android.hermes.frame.view;

public interface ICallback<T> {
    void call(T t);
}
