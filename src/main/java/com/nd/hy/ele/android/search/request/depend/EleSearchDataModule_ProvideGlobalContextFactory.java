/*
 * Dagger factory for the module's Context. Each get() asks the module again, with no caching here.
 * A null result is turned into a NullPointerException because the provider method is not marked
 * @Nullable. The constructor's asserts only run when assertions are enabled.
 */
package com.nd.hy.ele.android.search.request.depend;

import android.content.Context;

import dagger.internal.Factory;

/**
 * This is generated code. Please do not modify
 */
public final class EleSearchDataModule_ProvideGlobalContextFactory implements Factory<Context> {
  private final EleSearchDataModule module;

  public EleSearchDataModule_ProvideGlobalContextFactory(EleSearchDataModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideGlobalContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(EleSearchDataModule module) {
    return new EleSearchDataModule_ProvideGlobalContextFactory(module);
  }
}
