/*
 * Builds a new CorrectSwitchPresenter on each get() call. It passes a repository taken from its
 * provider to the constructor, then hands the instance to the members injector before returning
 * it, so both steps always run in that order.
 */
package com.nd.android.homework.presenter;

import com.nd.android.homework.model.HomeworkRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CorrectSwitchPresenter_Factory implements Factory<CorrectSwitchPresenter> {
  private final MembersInjector<CorrectSwitchPresenter> membersInjector;

  private final Provider<HomeworkRepository> mHomeworkRepositoryProvider;

  public CorrectSwitchPresenter_Factory(
      MembersInjector<CorrectSwitchPresenter> membersInjector,
      Provider<HomeworkRepository> mHomeworkRepositoryProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
    // stored unchecked and surfaces later as a NullPointerException in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert mHomeworkRepositoryProvider != null;
    this.mHomeworkRepositoryProvider = mHomeworkRepositoryProvider;
  }

  @Override
  public CorrectSwitchPresenter get() {
    CorrectSwitchPresenter instance =
        new CorrectSwitchPresenter(mHomeworkRepositoryProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CorrectSwitchPresenter> create(
      MembersInjector<CorrectSwitchPresenter> membersInjector,
      Provider<HomeworkRepository> mHomeworkRepositoryProvider) {
    return new CorrectSwitchPresenter_Factory(membersInjector, mHomeworkRepositoryProvider);
  }
}
