/*
 * Dagger injector that writes a ClientApi into BaseActivity's package-private mClientApi. It must
 * live in the same package to reach that field.
 */
package com.nd.hy.ele.android.search.view.base;

import com.nd.hy.ele.android.search.request.ClientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * This is generated code. Please do not modify
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final MembersInjector<?> supertypeInjector;
  private final Provider<ClientApi> mClientApiProvider;

  public BaseActivity_MembersInjector(MembersInjector<?> supertypeInjector, Provider<ClientApi> mClientApiProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mClientApiProvider != null;
    this.mClientApiProvider = mClientApiProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // A null target fails at once with NullPointerException instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again, so whether activities share one ClientApi depends on
    // how the provider is bound.
    instance.mClientApi = mClientApiProvider.get();
  }

  public static MembersInjector<BaseActivity> create(MembersInjector<?> supertypeInjector, Provider<ClientApi> mClientApiProvider) {
    return new BaseActivity_MembersInjector(supertypeInjector, mClientApiProvider);
  }
}
