/*
 * Copies one ClientApi and one ServiceClientApi from two providers into the package-visible fields
 * of an EleMyStudyServiceManager. The component builds one injector through create and calls
 * injectMembers from its inject method. The fields are overwritten on each call with whatever the
 * providers return at that moment.
 */
package com.nd.hy.android.elearning.mystudy.request;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EleMyStudyServiceManager_MembersInjector implements MembersInjector<EleMyStudyServiceManager> {
  private final Provider<ClientApi> mClientApiProvider;
  private final Provider<ServiceClientApi> mServiceClientApiProvider;

  public EleMyStudyServiceManager_MembersInjector(Provider<ClientApi> mClientApiProvider, Provider<ServiceClientApi> mServiceClientApiProvider) {  
    // These asserts only run when the JVM has assertions enabled. Otherwise a null provider is
    // stored and only fails with NullPointerException when injectMembers calls get on it.
    assert mClientApiProvider != null;
    this.mClientApiProvider = mClientApiProvider;
    assert mServiceClientApiProvider != null;
    this.mServiceClientApiProvider = mServiceClientApiProvider;
  }

  @Override
  public void injectMembers(EleMyStudyServiceManager instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The providers are asked again on every call. With the scoped providers the component passes
    // in, two managers end up sharing the same two API instances.
    instance.mClientApi = mClientApiProvider.get();
    instance.mServiceClientApi = mServiceClientApiProvider.get();
  }

  public static MembersInjector<EleMyStudyServiceManager> create(Provider<ClientApi> mClientApiProvider, Provider<ServiceClientApi> mServiceClientApiProvider) {  
    return new EleMyStudyServiceManager_MembersInjector(mClientApiProvider, mServiceClientApiProvider);
  }
}
