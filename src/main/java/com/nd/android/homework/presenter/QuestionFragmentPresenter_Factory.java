/*
 * Returns a new QuestionFragmentPresenter on every get(). Each one is built with a repository from
 * the provider and then passed through the members injector before being returned.
 */
package com.nd.android.homework.presenter;

import com.nd.android.homework.model.HomeworkRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuestionFragmentPresenter_Factory implements Factory<QuestionFragmentPresenter> {
  private final MembersInjector<QuestionFragmentPresenter> membersInjector;

  private final Provider<HomeworkRepository> homeworkRepositoryProvider;

  public QuestionFragmentPresenter_Factory(
      MembersInjector<QuestionFragmentPresenter> membersInjector,
      Provider<HomeworkRepository> homeworkRepositoryProvider) {
    // Checked only when assertions are enabled; otherwise nulls are kept and fail inside get() as
    // a NullPointerException.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert homeworkRepositoryProvider != null;
    this.homeworkRepositoryProvider = homeworkRepositoryProvider;
  }

  @Override
  public QuestionFragmentPresenter get() {
    // Construction comes before member injection, so the injector's field assignment replaces the
    // one made by the constructor.
    QuestionFragmentPresenter instance =
        new QuestionFragmentPresenter(homeworkRepositoryProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<QuestionFragmentPresenter> create(
      MembersInjector<QuestionFragmentPresenter> membersInjector,
      Provider<HomeworkRepository> homeworkRepositoryProvider) {
    return new QuestionFragmentPresenter_Factory(membersInjector, homeworkRepositoryProvider);
  }
}
