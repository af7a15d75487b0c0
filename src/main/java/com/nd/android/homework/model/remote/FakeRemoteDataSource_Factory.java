/*
 * Dagger factory whose single enum constant is the factory itself; each get() builds a new
 * FakeRemoteDataSource.
 */
package com.nd.android.homework.model.remote;

import dagger.internal.Factory;

public enum FakeRemoteDataSource_Factory implements Factory<FakeRemoteDataSource> {
    INSTANCE;

    @Override
    public FakeRemoteDataSource get() {
         return new FakeRemoteDataSource();
    }

    public static Factory<FakeRemoteDataSource> create() {
        return INSTANCE;
    }
}
