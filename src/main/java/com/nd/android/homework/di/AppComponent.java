/*
 * Declares the singleton graph built from AppModule and RemoteDataSourceModule, exposing shared
 * preferences, the homework repository and the mapper helper, and filling the injectable fields of
 * a RemoteDataSource the caller already created.
 */
package com.nd.android.homework.di;

import android.content.SharedPreferences;

import com.nd.android.homework.di.module.RemoteDataSourceModule;
import com.nd.android.homework.model.HomeworkRepository;
import com.nd.android.homework.model.remote.RemoteDataSource;
import com.nd.sdp.android.webstorm.utils.ObjectMapperUtils;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = { AppModule.class, RemoteDataSourceModule.class })
public interface AppComponent {
    SharedPreferences sharedPreferences();
    HomeworkRepository homeworkRepository();
    ObjectMapperUtils objectMapperUtils();

    void inject(RemoteDataSource remoteDataSource);
}
