/*
 * Supplies CorrectFinishFragmentPresenter objects. get builds one with a repository taken from the
 * provider, then runs the members injector on it, so the returned instance has both constructor
 * and field injection applied.
 */
package com.nd.android.homework.presenter;

import com.nd.android.homework.model.HomeworkRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CorrectFinishFragmentPresenter_Factory
    implements Factory<CorrectFinishFragmentPresenter> {
  private final MembersInjector<CorrectFinishFragmentPresenter> membersInjector;

  private final Provider<HomeworkRepository> homeworkRepositoryProvider;

  public CorrectFinishFragmentPresenter_Factory(
      MembersInjector<CorrectFinishFragmentPresenter> membersInjector,
      Provider<HomeworkRepository> homeworkRepositoryProvider) {
    // These Java asserts are active only when assertions are enabled, so by default null arguments
    // are accepted without a check.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert homeworkRepositoryProvider != null;
    this.homeworkRepositoryProvider = homeworkRepositoryProvider;
  }

  @Override
  public CorrectFinishFragmentPresenter get() {
    CorrectFinishFragmentPresenter instance =
        new CorrectFinishFragmentPresenter(homeworkRepositoryProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static shortcut that only wraps the constructor. A factory made this way builds a new
   * presenter on every get.
   */
  public static Factory<CorrectFinishFragmentPresenter> create(
      MembersInjector<CorrectFinishFragmentPresenter> membersInjector,
      Provider<HomeworkRepository> homeworkRepositoryProvider) {
    return new CorrectFinishFragmentPresenter_Factory(membersInjector, homeworkRepositoryProvider);
  }
}
