/*
 * Fills the injectable fields of an existing BaseAnswerDetailPresenter. The fields declared by
 * BasePresenter are filled first through the supertype injector, then mHomeworkRepository is set
 * from its provider. Each injectMembers call asks the provider again, so the field gets whatever
 * instance the provider returns at that moment and replaces the one the constructor stored.
 */
package com.nd.android.homework.presenter;

import com.nd.android.homework.base.BasePresenter;
import com.nd.android.homework.contract.BaseAnswerDetailView;
import com.nd.android.homework.model.HomeworkRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseAnswerDetailPresenter_MembersInjector
    implements MembersInjector<BaseAnswerDetailPresenter> {
  private final MembersInjector<BasePresenter<BaseAnswerDetailView>> supertypeInjector;

  private final Provider<HomeworkRepository> mHomeworkRepositoryProvider;

  public BaseAnswerDetailPresenter_MembersInjector(
      MembersInjector<BasePresenter<BaseAnswerDetailView>> supertypeInjector,
      Provider<HomeworkRepository> mHomeworkRepositoryProvider) {
    // These asserts check nothing unless assertions are enabled at runtime.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mHomeworkRepositoryProvider != null;
    this.mHomeworkRepositoryProvider = mHomeworkRepositoryProvider;
  }

  @Override
  public void injectMembers(BaseAnswerDetailPresenter instance) {
    // A null target is rejected up front with an explicit message, before either injection step
    // runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mHomeworkRepository = mHomeworkRepositoryProvider.get();
  }

  public static MembersInjector<BaseAnswerDetailPresenter> create(
      MembersInjector<BasePresenter<BaseAnswerDetailView>> supertypeInjector,
      Provider<HomeworkRepository> mHomeworkRepositoryProvider) {
    return new BaseAnswerDetailPresenter_MembersInjector(
        supertypeInjector, mHomeworkRepositoryProvider);
  }
}
