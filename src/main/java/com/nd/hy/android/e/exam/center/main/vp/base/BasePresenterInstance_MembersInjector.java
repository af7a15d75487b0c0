/*
 * Dagger members injector for BasePresenterInstance: it keeps a Provider of the exam center
 * service and, in injectMembers, writes the provided service into the instance's package-visible
 * field.
 */
package com.nd.hy.android.e.exam.center.main.vp.base;

import com.nd.hy.android.e.exam.center.data.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasePresenterInstance_MembersInjector implements MembersInjector<BasePresenterInstance> {
  private final Provider<DataLayer.ExamCenterService> mExamCenterServiceProvider;

  public BasePresenterInstance_MembersInjector(
      Provider<DataLayer.ExamCenterService> mExamCenterServiceProvider) {
    // This assert only runs when Java assertions are enabled, so a null provider may otherwise
    // surface later, at injection time.
    assert mExamCenterServiceProvider != null;
    this.mExamCenterServiceProvider = mExamCenterServiceProvider;
  }

  @Override
  public void injectMembers(BasePresenterInstance instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether instances share one service depends on the
    // provider's scope.
    instance.mExamCenterService = mExamCenterServiceProvider.get();
  }

  public static MembersInjector<BasePresenterInstance> create(
      Provider<DataLayer.ExamCenterService> mExamCenterServiceProvider) {
    return new BasePresenterInstance_MembersInjector(mExamCenterServiceProvider);
  }
}
