/*
 * Binds IRemoteDataSource to one FakeRemoteDataSource per component scope, for any Dagger
 * component that installs this module rather than the one wiring RemoteDataSource.
 */
package com.nd.android.homework.di.module;

import com.nd.android.homework.model.remote.FakeRemoteDataSource;
import com.nd.android.homework.model.remote.IRemoteDataSource;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Fake Remote Data Source Module
 * <p>
 * 远程数据源模拟实现依赖
 */
@Module
public class FakeRemoteDataSourceModule {

    @Provides
    @Singleton
    IRemoteDataSource provideRemoteDataSource() {
        return new FakeRemoteDataSource();
    }
}
