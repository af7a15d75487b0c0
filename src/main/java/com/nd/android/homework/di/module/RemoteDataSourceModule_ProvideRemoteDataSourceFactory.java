/*
 * Dagger factory for the real IRemoteDataSource: each get() first resolves a Context from
 * contextProvider, then passes it to RemoteDataSourceModule.provideRemoteDataSource. A null result
 * becomes a NullPointerException. The factory holds only the module and the provider, so any reuse
 * of the Context or the data source comes from their scoping.
 */
package com.nd.android.homework.di.module;

import android.content.Context;

import com.nd.android.homework.model.remote.IRemoteDataSource;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Calls RemoteDataSourceModule.provideRemoteDataSource(context) on every get(); scoping is left to
 * the component.
 */
public final class RemoteDataSourceModule_ProvideRemoteDataSourceFactory implements Factory<IRemoteDataSource> {
  private final RemoteDataSourceModule module;
  private final Provider<Context> contextProvider;

  public RemoteDataSourceModule_ProvideRemoteDataSourceFactory(
      RemoteDataSourceModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public IRemoteDataSource get() {
    // contextProvider.get() runs again on every call, so this factory does not pin a single
    // Context.
    IRemoteDataSource provided = module.provideRemoteDataSource(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IRemoteDataSource> create(
      RemoteDataSourceModule module, Provider<Context> contextProvider) {
    return new RemoteDataSourceModule_ProvideRemoteDataSourceFactory(module, contextProvider);
  }
}
