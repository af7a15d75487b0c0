/*
 * Each get() builds a new QuestionDetailPresenter with a repository from the provider, then runs
 * the members injector on it. The injector sets the repository field again before the instance is
 * returned.
 */
package com.nd.android.homework.presenter;

import com.nd.android.homework.model.HomeworkRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuestionDetailPresenter_Factory implements Factory<QuestionDetailPresenter> {
  private final MembersInjector<QuestionDetailPresenter> membersInjector;

  private final Provider<HomeworkRepository> homeworkRepositoryProvider;

  public QuestionDetailPresenter_Factory(
      MembersInjector<QuestionDetailPresenter> membersInjector,
      Provider<HomeworkRepository> homeworkRepositoryProvider) {
    // These asserts only fire with assertions enabled; with them off, a null provider or injector
    // passes and the failure comes later, in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert homeworkRepositoryProvider != null;
    this.homeworkRepositoryProvider = homeworkRepositoryProvider;
  }

  @Override
  public QuestionDetailPresenter get() {
    QuestionDetailPresenter instance =
        new QuestionDetailPresenter(homeworkRepositoryProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static shortcut to the constructor.
   */
  public static Factory<QuestionDetailPresenter> create(
      MembersInjector<QuestionDetailPresenter> membersInjector,
      Provider<HomeworkRepository> homeworkRepositoryProvider) {
    return new QuestionDetailPresenter_Factory(membersInjector, homeworkRepositoryProvider);
  }
}
