/*
 * Fills a BaseManager's three fields, mEleApi, mApi and mLog, from the providers passed to the
 * constructor. The static create method is a factory equal to calling that constructor.
 */
package com.nd.hy.android.elearning.compulsory.data.service.impl;

import com.nd.hy.android.elearning.compulsory.data.protocol.ClientApi;
import com.nd.hy.android.elearning.compulsory.data.protocol.EleClientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class BaseManager_MembersInjector implements MembersInjector<BaseManager> {
  private final Provider<EleClientApi> mEleApiProvider;
  private final Provider<ClientApi> mApiProvider;
  private final Provider<RestAdapter.Log> mLogProvider;

  public BaseManager_MembersInjector(Provider<EleClientApi> mEleApiProvider, Provider<ClientApi> mApiProvider, Provider<RestAdapter.Log> mLogProvider) {  
    // Java assertions run only when enabled, so with them off a null provider is stored and fails
    // later, inside injectMembers.
    assert mEleApiProvider != null;
    this.mEleApiProvider = mEleApiProvider;
    assert mApiProvider != null;
    this.mApiProvider = mApiProvider;
    assert mLogProvider != null;
    this.mLogProvider = mLogProvider;
  }

  @Override
  public void injectMembers(BaseManager instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every call asks each provider again. Whether successive instances share one object depends
    // on how each provider is bound.
    instance.mEleApi = mEleApiProvider.get();
    instance.mApi = mApiProvider.get();
    instance.mLog = mLogProvider.get();
  }

  public static MembersInjector<BaseManager> create(Provider<EleClientApi> mEleApiProvider, Provider<ClientApi> mApiProvider, Provider<RestAdapter.Log> mLogProvider) {  
      return new BaseManager_MembersInjector(mEleApiProvider, mApiProvider, mLogProvider);
  }
}
