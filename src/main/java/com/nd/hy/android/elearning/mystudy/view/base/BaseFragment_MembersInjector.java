/*
 * Dagger members injector that sets BaseFragment's mClientApi from its provider. It also holds a
 * supertype injector.
 */
package com.nd.hy.android.elearning.mystudy.view.base;

import com.nd.hy.android.elearning.mystudy.request.ClientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * This is generated code. Please do not modify
 */
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final MembersInjector<?> supertypeInjector;
  private final Provider<ClientApi> mClientApiProvider;

  public BaseFragment_MembersInjector(MembersInjector<?> supertypeInjector, Provider<ClientApi> mClientApiProvider) {
    // Constructor arguments are checked only by assert, which is off unless assertions are enabled
    // at runtime.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mClientApiProvider != null;
    this.mClientApiProvider = mClientApiProvider;
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // A null target fails fast with NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again, so whether fragments share one ClientApi depends on
    // how that provider is scoped.
    instance.mClientApi = mClientApiProvider.get();
  }

  public static MembersInjector<BaseFragment> create(MembersInjector<?> supertypeInjector, Provider<ClientApi> mClientApiProvider) {
    return new BaseFragment_MembersInjector(supertypeInjector, mClientApiProvider);
  }
}
