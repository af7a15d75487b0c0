package com.nd.android.homework.di;

import com.nd.android.homework.di.module.FakeRemoteDataSourceModule;

import javax.inject.Singleton;

import dagger.Component;

/**
 * 测试用的应用组件: 远端数据换成 FakeRemoteDataSource
 */
@Singleton
@Component(modules = {AppModule.class, FakeRemoteDataSourceModule.class})
public interface AppTestComponent extends AppComponent {
}
