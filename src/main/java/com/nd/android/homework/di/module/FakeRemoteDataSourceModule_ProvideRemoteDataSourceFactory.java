/*
 * Dagger factory used by AppTestComponent's FakeRemoteDataSourceModule: each get() asks the module
 * for an IRemoteDataSource and throws NullPointerException on null. Swapping this module for the
 * real one changes the data source without touching the code that injects it.
 */
package com.nd.android.homework.di.module;

import com.nd.android.homework.model.remote.IRemoteDataSource;

import dagger.internal.Factory;

/**
 * Calls FakeRemoteDataSourceModule.provideRemoteDataSource() on every get(); scoping is left to the component.
 */
public final class FakeRemoteDataSourceModule_ProvideRemoteDataSourceFactory implements Factory<IRemoteDataSource> {
  private final FakeRemoteDataSourceModule module;

  public FakeRemoteDataSourceModule_ProvideRemoteDataSourceFactory(FakeRemoteDataSourceModule module) {
    // The assert is checked only with assertions enabled; otherwise a null module fails on the
    // first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public IRemoteDataSource get() {
    IRemoteDataSource provided = module.provideRemoteDataSource();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IRemoteDataSource> create(FakeRemoteDataSourceModule module) {
    return new FakeRemoteDataSourceModule_ProvideRemoteDataSourceFactory(module);
  }
}
