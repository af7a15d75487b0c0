/*
 * Dagger factory for the HTTP Client. Every get() delegates to module.provideOkHttpClient(), so
 * whether one client is shared is up to the module or the component. A null result is rejected
 * with NullPointerException.
 */
package com.nd.hy.ele.android.search.request.depend;

import retrofit.client.Client;

import dagger.internal.Factory;

/**
 * This is generated code. Please do not modify
 */
public final class EleSearchDataModule_ProvideOkHttpClientFactory implements Factory<Client> {
  private final EleSearchDataModule module;

  public EleSearchDataModule_ProvideOkHttpClientFactory(EleSearchDataModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Client get() {
    Client provided = module.provideOkHttpClient();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Client> create(EleSearchDataModule module) {
    return new EleSearchDataModule_ProvideOkHttpClientFactory(module);
  }
}
