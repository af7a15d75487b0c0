/*
 * Performs field injection for TodayReportPresenter. injectMembers first runs the injector for the
 * BasePresenter<TodayReportView> supertype, then sets mHomeworkRepository from its provider. A
 * factory calls it right after construction, as TodayReportPresenter_Factory.get does.
 */
package com.nd.android.homework.presenter;

import com.nd.android.homework.base.BasePresenter;
import com.nd.android.homework.contract.TodayReportView;
import com.nd.android.homework.model.HomeworkRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TodayReportPresenter_MembersInjector
    implements MembersInjector<TodayReportPresenter> {
  private final MembersInjector<BasePresenter<TodayReportView>> supertypeInjector;
  private final Provider<HomeworkRepository> mHomeworkRepositoryProvider;

  public TodayReportPresenter_MembersInjector(
      MembersInjector<BasePresenter<TodayReportView>> supertypeInjector,
      Provider<HomeworkRepository> mHomeworkRepositoryProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mHomeworkRepositoryProvider != null;
    this.mHomeworkRepositoryProvider = mHomeworkRepositoryProvider;
  }

  @Override
  public void injectMembers(TodayReportPresenter instance) {
    // A null instance fails here with an explicit message, before any injector or field is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are filled first, so this class's own field is assigned last.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() on the provider again, so whether instances share a repository
    // depends on that provider.
    instance.mHomeworkRepository = mHomeworkRepositoryProvider.get();
  }

  public static MembersInjector<TodayReportPresenter> create(
      MembersInjector<BasePresenter<TodayReportView>> supertypeInjector,
      Provider<HomeworkRepository> mHomeworkRepositoryProvider) {
    return new TodayReportPresenter_MembersInjector(supertypeInjector, mHomeworkRepositoryProvider);
  }
}
