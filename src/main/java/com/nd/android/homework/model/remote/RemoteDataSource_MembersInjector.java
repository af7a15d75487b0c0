/*
 * Sets the NetApi field of a RemoteDataSource from a Provider, for Dagger member injection.
 */
package com.nd.android.homework.model.remote;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemoteDataSource_MembersInjector
    implements MembersInjector<RemoteDataSource> {
  private final Provider<NetApi> mNetApiProvider;

  public RemoteDataSource_MembersInjector(Provider<NetApi> mNetApiProvider) {
    assert mNetApiProvider != null;
    this.mNetApiProvider = mNetApiProvider;
  }

  @Override
  public void injectMembers(RemoteDataSource instance) {
    // Rejects a null target before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Asks the provider for a NetApi on every call; whether it returns the same instance each time
    // depends on the provider.
    instance.mNetApi = mNetApiProvider.get();
  }

  public static MembersInjector<RemoteDataSource> create(
      Provider<NetApi> mNetApiProvider) {
    return new RemoteDataSource_MembersInjector(mNetApiProvider);
  }
}
