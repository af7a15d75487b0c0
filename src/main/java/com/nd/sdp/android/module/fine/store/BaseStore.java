/*
 * Abstracts the sources of one data type: local observation, a local query, a network fetch and a
 * local save.
 */
package com.nd.sdp.android.module.fine.store;

import rx.Observable;

/**
 * 数据仓库：观察本地数据、查询本地、从网络取并存到本地
 */
public interface BaseStore<T> {

    Observable<T> bind();

    Observable<T> query();

    Observable<T> network();

    void saveToDisk(T data);
}
