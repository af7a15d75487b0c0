/*
 * Produces a new DirectiveAnswerPresenter on every get(). The repository comes from the provider
 * and goes to the constructor, then the members injector runs on the instance before it is
 * returned.
 */
package com.nd.android.homework.presenter;

import com.nd.android.homework.model.HomeworkRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class DirectiveAnswerPresenter_Factory implements Factory<DirectiveAnswerPresenter> {
  private final MembersInjector<DirectiveAnswerPresenter> membersInjector;

  private final Provider<HomeworkRepository> mHomeworkRepositoryProvider;

  public DirectiveAnswerPresenter_Factory(
      MembersInjector<DirectiveAnswerPresenter> membersInjector,
      Provider<HomeworkRepository> mHomeworkRepositoryProvider) {
    // These null checks depend on assertions being enabled in the JVM; otherwise nulls are stored
    // and only show up as a NullPointerException inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert mHomeworkRepositoryProvider != null;
    this.mHomeworkRepositoryProvider = mHomeworkRepositoryProvider;
  }

  @Override
  public DirectiveAnswerPresenter get() {
    DirectiveAnswerPresenter instance =
        new DirectiveAnswerPresenter(mHomeworkRepositoryProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point equivalent to calling the constructor.
   */
  public static Factory<DirectiveAnswerPresenter> create(
      MembersInjector<DirectiveAnswerPresenter> membersInjector,
      Provider<HomeworkRepository> mHomeworkRepositoryProvider) {
    return new DirectiveAnswerPresenter_Factory(membersInjector, mHomeworkRepositoryProvider);
  }
}
