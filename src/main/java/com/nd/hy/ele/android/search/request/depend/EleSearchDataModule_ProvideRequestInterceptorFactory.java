/*
 * Dagger factory for the Retrofit RequestInterceptor. get() calls
 * module.provideRequestInterceptor() each time and refuses a null result with
 * NullPointerException. create() is the static equivalent of the constructor, whose null check is
 * an assert and is skipped when assertions are off.
 */
package com.nd.hy.ele.android.search.request.depend;

import retrofit.RequestInterceptor;

import dagger.internal.Factory;

/**
 * This is generated code. Please do not modify
 */
public final class EleSearchDataModule_ProvideRequestInterceptorFactory implements Factory<RequestInterceptor> {
  private final EleSearchDataModule module;

  public EleSearchDataModule_ProvideRequestInterceptorFactory(EleSearchDataModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RequestInterceptor get() {
    RequestInterceptor provided = module.provideRequestInterceptor();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RequestInterceptor> create(EleSearchDataModule module) {
    return new EleSearchDataModule_ProvideRequestInterceptorFactory(module);
  }
}
