/*
 * Writes the ClientApi into an EleSearchServiceManager's package-private field, taking each value
 * from the given provider.
 */
package com.nd.hy.ele.android.search.request;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EleSearchServiceManager_MembersInjector implements MembersInjector<EleSearchServiceManager> {
  private final Provider<ClientApi> mClientApiProvider;

  public EleSearchServiceManager_MembersInjector(Provider<ClientApi> mClientApiProvider) {  
    // Only checked when Java assertions are enabled; otherwise a null provider fails later, in
    // injectMembers.
    assert mClientApiProvider != null;
    this.mClientApiProvider = mClientApiProvider;
  }

  @Override
  public void injectMembers(EleSearchServiceManager instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again; the component passes a scoped provider, so the value is
    // shared.
    instance.mClientApi = mClientApiProvider.get();
  }

  public static MembersInjector<EleSearchServiceManager> create(Provider<ClientApi> mClientApiProvider) {    
    return new EleSearchServiceManager_MembersInjector(mClientApiProvider);
  }
}
