/*
 * Dagger MembersInjector for BaseMvpFragment, made through create from the support Fragment
 * injector and a presenter Provider; the provider is asked once for each injected fragment.
 */
package com.nd.android.homework.base;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects the supertype members first, then the presenter field.
 */
public final class BaseMvpFragment_MembersInjector<V extends BaseView, P extends BasePresenter<V>>
    implements MembersInjector<BaseMvpFragment<V, P>> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<P> mPresenterProvider;

  public BaseMvpFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector, Provider<P> mPresenterProvider) {
    // These asserts check arguments only when assertions are enabled, so with them off a null gets
    // through until injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(BaseMvpFragment<V, P> instance) {
    // A null fragment fails at once with an explicit NullPointerException, before any member is
    // set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The Fragment members are injected before mPresenter is assigned.
    supertypeInjector.injectMembers(instance);
    instance.mPresenter = mPresenterProvider.get();
  }

  public static <V extends BaseView, P extends BasePresenter<V>> MembersInjector<BaseMvpFragment<V, P>> create(
      MembersInjector<Fragment> supertypeInjector, Provider<P> mPresenterProvider) {
    return new BaseMvpFragment_MembersInjector<V, P>(supertypeInjector, mPresenterProvider);
  }
}
