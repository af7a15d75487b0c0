/*
 * Fills the injectable fields of an existing DateReportPresenter. It rejects a null instance, lets
 * the supertype injector fill the BasePresenter fields, then sets the repository field from the
 * provider, replacing whatever the constructor stored.
 */
package com.nd.android.homework.presenter;

import com.nd.android.homework.base.BasePresenter;
import com.nd.android.homework.contract.DateReportView;
import com.nd.android.homework.model.HomeworkRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DateReportPresenter_MembersInjector implements MembersInjector<DateReportPresenter> {
  private final MembersInjector<BasePresenter<DateReportView>> supertypeInjector;
  private final Provider<HomeworkRepository> mHomeworkRepositoryProvider;

  public DateReportPresenter_MembersInjector(
      MembersInjector<BasePresenter<DateReportView>> supertypeInjector,
      Provider<HomeworkRepository> mHomeworkRepositoryProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mHomeworkRepositoryProvider != null;
    this.mHomeworkRepositoryProvider = mHomeworkRepositoryProvider;
  }

  @Override
  public void injectMembers(DateReportPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields go first, so the subclass field is assigned last; each injectMembers call
    // asks the provider again, so the stored value depends on what the provider returns at that
    // moment.
    supertypeInjector.injectMembers(instance);
    instance.mHomeworkRepository = mHomeworkRepositoryProvider.get();
  }

  public static MembersInjector<DateReportPresenter> create(
      MembersInjector<BasePresenter<DateReportView>> supertypeInjector,
      Provider<HomeworkRepository> mHomeworkRepositoryProvider) {
    return new DateReportPresenter_MembersInjector(
        supertypeInjector, mHomeworkRepositoryProvider);
  }
}
