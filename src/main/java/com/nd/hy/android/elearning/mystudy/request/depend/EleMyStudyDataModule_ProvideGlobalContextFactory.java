/*
 * Dagger factory that returns the module's provideGlobalContext result on each get call, with no
 * caching of its own.
 */
package com.nd.hy.android.elearning.mystudy.request.depend;

import android.content.Context;

import dagger.internal.Factory;

/**
 * This is generated code. Please do not modify
 */
public final class EleMyStudyDataModule_ProvideGlobalContextFactory implements Factory<Context> {
  private final EleMyStudyDataModule module;

  public EleMyStudyDataModule_ProvideGlobalContextFactory(EleMyStudyDataModule module) {
    // Checked only by assert, which is off unless assertions are enabled at runtime.
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideGlobalContext();
    // A null from the module becomes an immediate NullPointerException, because the provider is
    // not marked @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(EleMyStudyDataModule module) {
    return new EleMyStudyDataModule_ProvideGlobalContextFactory(module);
  }
}
