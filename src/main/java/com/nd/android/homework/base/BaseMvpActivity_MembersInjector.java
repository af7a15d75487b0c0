/*
 * Dagger MembersInjector for BaseMvpActivity, made through create from the AppCompatActivity
 * injector and a presenter Provider. Each injectMembers call asks the provider once for the
 * instance being injected.
 */
package com.nd.android.homework.base;

import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects the supertype members first, then the presenter field.
 */
public final class BaseMvpActivity_MembersInjector<V extends BaseView, P extends BasePresenter<V>>
    implements MembersInjector<BaseMvpActivity<V, P>> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<P> mPresenterProvider;

  public BaseMvpActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector, Provider<P> mPresenterProvider) {
    // Asserts run only when assertions are enabled; otherwise a null argument passes here and
    // fails later, in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(BaseMvpActivity<V, P> instance) {
    // A null instance fails at once with an explicit NullPointerException, before either injector
    // is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype goes first, so mPresenter is assigned after everything the base activity class
    // receives.
    supertypeInjector.injectMembers(instance);
    instance.mPresenter = mPresenterProvider.get();
  }

  public static <V extends BaseView, P extends BasePresenter<V>> MembersInjector<BaseMvpActivity<V, P>> create(
      MembersInjector<AppCompatActivity> supertypeInjector, Provider<P> mPresenterProvider) {
    return new BaseMvpActivity_MembersInjector<V, P>(supertypeInjector, mPresenterProvider);
  }
}
