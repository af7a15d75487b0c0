/*
 * Sets the injected members of a BaseDialogFragment: first those of BasePbmDialogFragment through
 * the supertype injector, then mDataLayer from the provider, which is asked again on every call.
 * create and the constructor only keep the two collaborators, and a null instance is refused with
 * a NullPointerException before anything is set.
 */
package com.nd.hy.android.e.exam.center.main.view.base;

import com.nd.ele.android.measure.problem.base.BasePbmDialogFragment;
import com.nd.hy.android.e.exam.center.data.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger member injector for BaseDialogFragment: the supertype's members, then the data layer.
 */
public final class BaseDialogFragment_MembersInjector implements MembersInjector<BaseDialogFragment> {
  private final MembersInjector<BasePbmDialogFragment> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  public BaseDialogFragment_MembersInjector(MembersInjector<BasePbmDialogFragment> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
    // These asserts check only when Java assertions are enabled; otherwise a null collaborator is
    // kept and fails at its first use.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseDialogFragment> create(MembersInjector<BasePbmDialogFragment> supertypeInjector, Provider<DataLayer> mDataLayerProvider) {
    return new BaseDialogFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}
