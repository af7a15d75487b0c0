/*
 * Dagger members injector that fills the repository's @Inject field. It pulls a value from the
 * stored provider each time injectMembers runs and writes it straight into mRemoteDataSource,
 * which is reachable because both classes share a package.
 */
package com.nd.android.homework.model;

import com.nd.android.homework.model.remote.IRemoteDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeworkRepository_MembersInjector implements MembersInjector<HomeworkRepository> {
  private final Provider<IRemoteDataSource> mRemoteDataSourceProvider;

  public HomeworkRepository_MembersInjector(Provider<IRemoteDataSource> mRemoteDataSourceProvider) {
    assert mRemoteDataSourceProvider != null;
    this.mRemoteDataSourceProvider = mRemoteDataSourceProvider;
  }

  @Override
  public void injectMembers(HomeworkRepository instance) {
    // Fails fast on null with a clear message instead of an NPE from the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mRemoteDataSource = mRemoteDataSourceProvider.get();
  }

  public static MembersInjector<HomeworkRepository> create(
      Provider<IRemoteDataSource> mRemoteDataSourceProvider) {
    return new HomeworkRepository_MembersInjector(mRemoteDataSourceProvider);
  }
}
