/*
 * Dagger factory that returns the Retrofit Client from the module's provideOkHttpClient on each
 * get call, with no caching of its own.
 */
package com.nd.hy.android.elearning.mystudy.request.depend;

import retrofit.client.Client;

import dagger.internal.Factory;

/**
 * This is generated code. Please do not modify
 */
public final class EleMyStudyDataModule_ProvideOkHttpClientFactory implements Factory<Client> {
  private final EleMyStudyDataModule module;

  public EleMyStudyDataModule_ProvideOkHttpClientFactory(EleMyStudyDataModule module) {
    // Checked only by assert, which is off unless assertions are enabled at runtime.
    assert module != null;
    this.module = module;
  }

  @Override
  public Client get() {
    Client provided = module.provideOkHttpClient();
    // A null from the module becomes an immediate NullPointerException, because the provider is
    // not marked @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Client> create(EleMyStudyDataModule module) {
    return new EleMyStudyDataModule_ProvideOkHttpClientFactory(module);
  }
}
