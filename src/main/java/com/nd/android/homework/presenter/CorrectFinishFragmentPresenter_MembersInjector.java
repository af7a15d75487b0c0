/*
 * Injects fields into a CorrectFinishFragmentPresenter that has already been built. injectMembers
 * rejects a null target, runs the BasePresenter injector so inherited fields are filled first,
 * then sets mHomeworkRepository from its provider, replacing whatever the constructor stored.
 */
package com.nd.android.homework.presenter;

import com.nd.android.homework.base.BasePresenter;
import com.nd.android.homework.contract.CorrectFinishFragmentView;
import com.nd.android.homework.model.HomeworkRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CorrectFinishFragmentPresenter_MembersInjector
    implements MembersInjector<CorrectFinishFragmentPresenter> {
  private final MembersInjector<BasePresenter<CorrectFinishFragmentView>> supertypeInjector;

  private final Provider<HomeworkRepository> mHomeworkRepositoryProvider;

  public CorrectFinishFragmentPresenter_MembersInjector(
      MembersInjector<BasePresenter<CorrectFinishFragmentView>> supertypeInjector,
      Provider<HomeworkRepository> mHomeworkRepositoryProvider) {
    // These are checked only when assertions are enabled at runtime; otherwise a null is kept and
    // only shows up when injectMembers uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mHomeworkRepositoryProvider != null;
    this.mHomeworkRepositoryProvider = mHomeworkRepositoryProvider;
  }

  @Override
  public void injectMembers(CorrectFinishFragmentPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first, so inherited fields are in place before the subclass field is
    // written.
    supertypeInjector.injectMembers(instance);
    instance.mHomeworkRepository = mHomeworkRepositoryProvider.get();
  }

  public static MembersInjector<CorrectFinishFragmentPresenter> create(
      MembersInjector<BasePresenter<CorrectFinishFragmentView>> supertypeInjector,
      Provider<HomeworkRepository> mHomeworkRepositoryProvider) {
    return new CorrectFinishFragmentPresenter_MembersInjector(
        supertypeInjector, mHomeworkRepositoryProvider);
  }
}
