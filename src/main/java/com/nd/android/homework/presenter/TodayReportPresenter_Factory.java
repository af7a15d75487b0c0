/*
 * Builds TodayReportPresenter instances for Dagger. get() constructs a presenter with a repository
 * taken from the provider, then passes it to the members injector so field injection runs after
 * construction. Each get() call returns a new instance, because the factory keeps none.
 */
package com.nd.android.homework.presenter;

import com.nd.android.homework.model.HomeworkRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class TodayReportPresenter_Factory implements Factory<TodayReportPresenter> {
  private final MembersInjector<TodayReportPresenter> membersInjector;

  private final Provider<HomeworkRepository> homeworkRepositoryProvider;

  public TodayReportPresenter_Factory(
      MembersInjector<TodayReportPresenter> membersInjector,
      Provider<HomeworkRepository> homeworkRepositoryProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert homeworkRepositoryProvider != null;
    this.homeworkRepositoryProvider = homeworkRepositoryProvider;
  }

  @Override
  public TodayReportPresenter get() {
    // The repository is fetched from the provider on each call, so whether presenters share one
    // depends on the provider passed to create.
    TodayReportPresenter instance =
        new TodayReportPresenter(homeworkRepositoryProvider.get());
    // Field injection runs after the constructor, so any field it sets replaces a value the
    // constructor assigned.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<TodayReportPresenter> create(
      MembersInjector<TodayReportPresenter> membersInjector,
      Provider<HomeworkRepository> homeworkRepositoryProvider) {
    return new TodayReportPresenter_Factory(membersInjector, homeworkRepositoryProvider);
  }
}
