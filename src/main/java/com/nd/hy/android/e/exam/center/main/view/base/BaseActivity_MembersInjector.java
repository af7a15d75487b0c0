/*
 * Built through create with both collaborators required; each injectMembers call asks the provider
 * anew, so the activity gets whatever instance the provider's scope yields.
 */
package com.nd.hy.android.e.exam.center.main.view.base;

import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.e.exam.center.data.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger member injector for BaseActivity: the supertype's members, then the data layer.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final MembersInjector<BaseEleCompatActivity> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  public BaseActivity_MembersInjector(MembersInjector<BaseEleCompatActivity> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
    // Asserts take effect only when assertions are enabled; otherwise a null argument is stored
    // and surfaces as a NullPointerException at injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Rejects a null target before the supertype injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseActivity> create(MembersInjector<BaseEleCompatActivity> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
    return new BaseActivity_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
