/*
 * Dagger factory that creates a RemoteDataSource from a provided Context and then runs the members
 * injector on it.
 */
package com.nd.android.homework.model.remote;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteDataSource_Factory implements Factory<RemoteDataSource> {
  private final MembersInjector<RemoteDataSource> membersInjector;
  private final Provider<Context> contextProvider;

  public RemoteDataSource_Factory(
      MembersInjector<RemoteDataSource> membersInjector, Provider<Context> contextProvider) {
    // These asserts run only when assertions are enabled; otherwise null arguments pass through
    // unchecked.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public RemoteDataSource get() {
    RemoteDataSource instance = new RemoteDataSource(contextProvider.get());
    // Runs after the constructor, whose own component injection has already set mNetApi, so this
    // assignment replaces that value.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<RemoteDataSource> create(
      MembersInjector<RemoteDataSource> membersInjector, Provider<Context> contextProvider) {
    return new RemoteDataSource_Factory(membersInjector, contextProvider);
  }
}
