/*
 * Supplies the base bindings that both component graphs share: the application context, a private
 * preferences file, a Jackson ObjectMapper, the network API and the mapper helper. Each is marked
 * singleton, so a component hands out one instance per binding.
 */
package com.nd.android.homework.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.homework.model.remote.NetApi;
import com.nd.sdp.android.webstorm.utils.ObjectMapperUtils;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class AppModule {
    private String PREF_NAME = "gaming_test_prefs";
    private final Context mContext;

    public AppModule(Context context) {
        // Reduces whatever context is passed to the application context, which provideContext
        // later returns and which opens the preferences file.
        mContext = context.getApplicationContext();
    }

    @Provides@Singleton
    Context provideContext() {
        return mContext;
    }

    @Provides@Singleton
    SharedPreferences provideSharedPreferences() {
        return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Provides@Singleton
    ObjectMapper provideObjectMapper(){
        return new ObjectMapper();
    }

    @Provides@Singleton
    NetApi provideNetApi(){
        return new NetApi();
    }

    @Provides@Singleton
    ObjectMapperUtils provideOjectMapperUtils(){
        return new ObjectMapperUtils();
    }
}
