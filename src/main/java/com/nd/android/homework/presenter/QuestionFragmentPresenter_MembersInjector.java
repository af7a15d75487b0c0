/*
 * Completes injection on an existing QuestionFragmentPresenter. It refuses a null instance with a
 * NullPointerException, lets the supertype injector populate the BasePresenter fields, and then
 * assigns the repository field from its provider.
 */
package com.nd.android.homework.presenter;

import com.nd.android.homework.base.BasePresenter;
import com.nd.android.homework.contract.QuestionFragmentView;
import com.nd.android.homework.model.HomeworkRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuestionFragmentPresenter_MembersInjector implements MembersInjector<QuestionFragmentPresenter> {
  private final MembersInjector<BasePresenter<QuestionFragmentView>> supertypeInjector;
  private final Provider<HomeworkRepository> mHomeworkRepositoryProvider;

  public QuestionFragmentPresenter_MembersInjector(
      MembersInjector<BasePresenter<QuestionFragmentView>> supertypeInjector,
      Provider<HomeworkRepository> mHomeworkRepositoryProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mHomeworkRepositoryProvider != null;
    this.mHomeworkRepositoryProvider = mHomeworkRepositoryProvider;
  }

  @Override
  public void injectMembers(QuestionFragmentPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class pass runs first; the repository is fetched from the provider on every call,
    // so injecting the same instance twice asks the provider twice.
    supertypeInjector.injectMembers(instance);
    instance.mHomeworkRepository = mHomeworkRepositoryProvider.get();
  }

  /**
   * Static factory with the same arguments as the constructor.
   */
  public static MembersInjector<QuestionFragmentPresenter> create(
      MembersInjector<BasePresenter<QuestionFragmentView>> supertypeInjector,
      Provider<HomeworkRepository> mHomeworkRepositoryProvider) {
    return new QuestionFragmentPresenter_MembersInjector(
        supertypeInjector, mHomeworkRepositoryProvider);
  }
}
