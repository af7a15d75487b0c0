/*
 * Builds BaseAnswerDetailPresenter instances for the injection graph. get passes a repository from
 * the provider into the constructor, then hands the new object to the members injector, which
 * fills its injected fields before it is returned.
 */
package com.nd.android.homework.presenter;

import com.nd.android.homework.model.HomeworkRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseAnswerDetailPresenter_Factory implements Factory<BaseAnswerDetailPresenter> {
  private final MembersInjector<BaseAnswerDetailPresenter> membersInjector;

  private final Provider<HomeworkRepository> homeworkRepositoryProvider;

  public BaseAnswerDetailPresenter_Factory(
      MembersInjector<BaseAnswerDetailPresenter> membersInjector,
      Provider<HomeworkRepository> homeworkRepositoryProvider) {
    // These are Java asserts, so the null checks run only when the JVM has assertions enabled;
    // otherwise null arguments are stored as given.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert homeworkRepositoryProvider != null;
    this.homeworkRepositoryProvider = homeworkRepositoryProvider;
  }

  @Override
  public BaseAnswerDetailPresenter get() {
    BaseAnswerDetailPresenter instance =
        new BaseAnswerDetailPresenter(homeworkRepositoryProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point that does the same as calling the constructor directly.
   */
  public static Factory<BaseAnswerDetailPresenter> create(
      MembersInjector<BaseAnswerDetailPresenter> membersInjector,
      Provider<HomeworkRepository> homeworkRepositoryProvider) {
    return new BaseAnswerDetailPresenter_Factory(membersInjector, homeworkRepositoryProvider);
  }
}
