/*
 * Dagger factory that calls AppModule.provideNetApi() on every get() and turns a null result into
 * a NullPointerException. Whether one instance is reused depends on the component, not on this
 * class.
 */
package com.nd.android.homework.di;

import com.nd.android.homework.model.remote.NetApi;

import dagger.internal.Factory;

/**
 * Calls AppModule.provideNetApi() on every get(); scoping is left to the component.
 */
public final class AppModule_ProvideNetApiFactory implements Factory<NetApi> {
  private final AppModule module;

  public AppModule_ProvideNetApiFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NetApi get() {
    // No caching happens here, so each call reaches the module method again.
    NetApi provided = module.provideNetApi();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<NetApi> create(AppModule module) {
    return new AppModule_ProvideNetApiFactory(module);
  }
}
