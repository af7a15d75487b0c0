/*
 * Binds IRemoteDataSource to a RemoteDataSource built from the graph's Context, created once per
 * component scope because of @Singleton.
 */
package com.nd.android.homework.di.module;

import android.content.Context;

import com.nd.android.homework.model.remote.IRemoteDataSource;
import com.nd.android.homework.model.remote.RemoteDataSource;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Remote Data Source Module
 * <p>
 * 远程数据源依赖
 */
@Module
public class RemoteDataSourceModule {

    /**
     * The Context parameter must be bound by another module of the same component, or Dagger
     * rejects the graph.
     */
    @Provides
    @Singleton
    IRemoteDataSource provideRemoteDataSource(Context context) {
        return new RemoteDataSource(context);
    }

}
