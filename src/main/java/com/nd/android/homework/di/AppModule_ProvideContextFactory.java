/*
 * Dagger factory that asks AppModule for a Context each time get() runs. A null result throws
 * NullPointerException because the provider is not marked nullable.
 */
package com.nd.android.homework.di;

import android.content.Context;
import dagger.internal.Factory;

/**
 * Calls AppModule.provideContext() on every get(); scoping is left to the component.
 */
public final class AppModule_ProvideContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvideContextFactory(AppModule module) {
    // The assert fires only when assertions are enabled; otherwise a null module fails later, in
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(AppModule module) {
    return new AppModule_ProvideContextFactory(module);
  }
}
