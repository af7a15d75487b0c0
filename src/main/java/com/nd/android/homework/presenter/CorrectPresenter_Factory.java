/*
 * Creates CorrectPresenter objects by taking a HomeworkRepository and a CorrectUtils from their
 * providers and passing both to the constructor. It then runs the members injector on the new
 * presenter before returning it.
 */
package com.nd.android.homework.presenter;

import com.nd.android.homework.model.HomeworkRepository;
import com.nd.android.homework.utils.CorrectUtils;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CorrectPresenter_Factory implements Factory<CorrectPresenter> {
  private final MembersInjector<CorrectPresenter> membersInjector;

  private final Provider<HomeworkRepository> homeworkRepositoryProvider;

  private final Provider<CorrectUtils> correctUtilsProvider;

  public CorrectPresenter_Factory(
      MembersInjector<CorrectPresenter> membersInjector,
      Provider<HomeworkRepository> homeworkRepositoryProvider,
      Provider<CorrectUtils> correctUtilsProvider) {
    // These are plain Java asserts, evaluated only when assertions are enabled, so without them
    // null arguments are stored with no check.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert homeworkRepositoryProvider != null;
    this.homeworkRepositoryProvider = homeworkRepositoryProvider;
    assert correctUtilsProvider != null;
    this.correctUtilsProvider = correctUtilsProvider;
  }

  @Override
  public CorrectPresenter get() {
    // Both providers are asked again on every get, so each call builds a new presenter that
    // receives whatever instances the providers return at that time.
    CorrectPresenter instance =
        new CorrectPresenter(homeworkRepositoryProvider.get(), correctUtilsProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CorrectPresenter> create(
      MembersInjector<CorrectPresenter> membersInjector,
      Provider<HomeworkRepository> homeworkRepositoryProvider,
      Provider<CorrectUtils> correctUtilsProvider) {
    return new CorrectPresenter_Factory(
        membersInjector, homeworkRepositoryProvider, correctUtilsProvider);
  }
}
