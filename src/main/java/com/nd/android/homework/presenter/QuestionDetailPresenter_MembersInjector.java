/*
 * Injects fields into an already built QuestionDetailPresenter. A null instance throws
 * NullPointerException, the supertype injector fills the BasePresenter fields, and the repository
 * field is then overwritten with a value from the provider.
 */
package com.nd.android.homework.presenter;

import com.nd.android.homework.base.BasePresenter;
import com.nd.android.homework.contract.QuestionDetailView;
import com.nd.android.homework.model.HomeworkRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuestionDetailPresenter_MembersInjector implements MembersInjector<QuestionDetailPresenter> {
  private final MembersInjector<BasePresenter<QuestionDetailView>> supertypeInjector;
  private final Provider<HomeworkRepository> mHomeworkRepositoryProvider;

  public QuestionDetailPresenter_MembersInjector(
      MembersInjector<BasePresenter<QuestionDetailView>> supertypeInjector,
      Provider<HomeworkRepository> mHomeworkRepositoryProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mHomeworkRepositoryProvider != null;
    this.mHomeworkRepositoryProvider = mHomeworkRepositoryProvider;
  }

  @Override
  public void injectMembers(QuestionDetailPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields go first and the subclass field last; the provider is asked anew on each
    // injectMembers call, so repeated injection stores whatever the provider returns each time.
    supertypeInjector.injectMembers(instance);
    instance.mHomeworkRepository = mHomeworkRepositoryProvider.get();
  }

  /**
   * Static factory taking the constructor's two arguments.
   */
  public static MembersInjector<QuestionDetailPresenter> create(
      MembersInjector<BasePresenter<QuestionDetailView>> supertypeInjector,
      Provider<HomeworkRepository> mHomeworkRepositoryProvider) {
    return new QuestionDetailPresenter_MembersInjector(
        supertypeInjector, mHomeworkRepositoryProvider);
  }
}
