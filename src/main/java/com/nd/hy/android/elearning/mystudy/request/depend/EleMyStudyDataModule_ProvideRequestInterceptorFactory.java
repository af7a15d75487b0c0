/*
 * Dagger factory that returns the module's provideRequestInterceptor result on each get call, with
 * no caching of its own.
 */
package com.nd.hy.android.elearning.mystudy.request.depend;

import retrofit.RequestInterceptor;

import dagger.internal.Factory;

/**
 * This is generated code. Please do not modify
 */
public final class EleMyStudyDataModule_ProvideRequestInterceptorFactory implements Factory<RequestInterceptor> {
  private final EleMyStudyDataModule module;

  public EleMyStudyDataModule_ProvideRequestInterceptorFactory(EleMyStudyDataModule module) {
    // Checked only by assert, which is off unless assertions are enabled at runtime.
    assert module != null;
    this.module = module;
  }

  @Override
  public RequestInterceptor get() {
    RequestInterceptor provided = module.provideRequestInterceptor();
    // A null from the module fails right here with NullPointerException instead of later inside a
    // request, because the provider is not marked @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RequestInterceptor> create(EleMyStudyDataModule module) {
    return new EleMyStudyDataModule_ProvideRequestInterceptorFactory(module);
  }
}
