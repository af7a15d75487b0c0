/*
 * Field injector for ServerTimeService. It runs the injector for the android Service supertype and
 * then assigns mHomeworkRepository from its provider. ServerTimeService.onCreate also sets that
 * field directly from the app component, so the value from onCreate wins whenever onCreate runs
 * after this injector.
 */
package com.nd.android.homework.service;

import android.app.Service;

import com.nd.android.homework.model.HomeworkRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServerTimeService_MembersInjector implements MembersInjector<ServerTimeService> {
  private final MembersInjector<Service> supertypeInjector;
  private final Provider<HomeworkRepository> mHomeworkRepositoryProvider;

  public ServerTimeService_MembersInjector(
      MembersInjector<Service> supertypeInjector,
      Provider<HomeworkRepository> mHomeworkRepositoryProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mHomeworkRepositoryProvider != null;
    this.mHomeworkRepositoryProvider = mHomeworkRepositoryProvider;
  }

  @Override
  public void injectMembers(ServerTimeService instance) {
    // A null instance gets an explicit NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Runs after the supertype injector, so this class's field is set last.
    instance.mHomeworkRepository = mHomeworkRepositoryProvider.get();
  }

  public static MembersInjector<ServerTimeService> create(
      MembersInjector<Service> supertypeInjector,
      Provider<HomeworkRepository> mHomeworkRepositoryProvider) {
    return new ServerTimeService_MembersInjector(supertypeInjector, mHomeworkRepositoryProvider);
  }
}
