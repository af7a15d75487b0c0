/*
 * Dagger factory that produces a HomeworkRepository on demand. get() first builds the repository
 * with a data source from the provider, then hands it to the members injector, so the
 * mRemoteDataSource field is assigned twice, by the constructor and then by field injection.
 */
package com.nd.android.homework.model;

import com.nd.android.homework.model.remote.IRemoteDataSource;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeworkRepository_Factory implements Factory<HomeworkRepository> {
  private final MembersInjector<HomeworkRepository> membersInjector;

  private final Provider<IRemoteDataSource> remoteDataSourceProvider;

  public HomeworkRepository_Factory(
      MembersInjector<HomeworkRepository> membersInjector,
      Provider<IRemoteDataSource> remoteDataSourceProvider) {
    // These assert statements only run when assertions are enabled; otherwise a null argument is
    // stored without complaint.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert remoteDataSourceProvider != null;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public HomeworkRepository get() {
    HomeworkRepository instance = new HomeworkRepository(remoteDataSourceProvider.get());
    // Member injection runs after construction and overwrites mRemoteDataSource with a fresh value
    // from its own provider.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<HomeworkRepository> create(
      MembersInjector<HomeworkRepository> membersInjector,
      Provider<IRemoteDataSource> remoteDataSourceProvider) {
    return new HomeworkRepository_Factory(membersInjector, remoteDataSourceProvider);
  }
}
