/*
 * Creates a fresh DateReportPresenter per get() call. It constructs the presenter with a
 * repository from the provider, then runs the members injector on it, which assigns the repository
 * field a second time.
 */
package com.nd.android.homework.presenter;

import com.nd.android.homework.model.HomeworkRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class DateReportPresenter_Factory implements Factory<DateReportPresenter> {
  private final MembersInjector<DateReportPresenter> membersInjector;

  private final Provider<HomeworkRepository> homeworkRepositoryProvider;

  public DateReportPresenter_Factory(
      MembersInjector<DateReportPresenter> membersInjector,
      Provider<HomeworkRepository> homeworkRepositoryProvider) {
    // These checks apply only with assertions enabled; without them a null provider or injector is
    // kept and fails only once get() runs.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert homeworkRepositoryProvider != null;
    this.homeworkRepositoryProvider = homeworkRepositoryProvider;
  }

  @Override
  public DateReportPresenter get() {
    DateReportPresenter instance =
        new DateReportPresenter(homeworkRepositoryProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<DateReportPresenter> create(
      MembersInjector<DateReportPresenter> membersInjector,
      Provider<HomeworkRepository> homeworkRepositoryProvider) {
    return new DateReportPresenter_Factory(membersInjector, homeworkRepositoryProvider);
  }
}
