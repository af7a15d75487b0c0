/*
 * Builds the app component that hands the data layer and its exam center service to the base
 * activity, fragment, dialog fragment and presenter types. initialize creates each provider once
 * per component, and ScopedProvider caches the first instance, so every object injected by this
 * component shares one service and one data layer. Callers obtain the component with create() or,
 * to supply their own module, through builder().
 */
package com.nd.hy.android.e.exam.center.main.view.inject.component;

import com.nd.hy.android.e.exam.center.data.service.DataLayer;
import com.nd.hy.android.e.exam.center.main.view.base.BaseActivity;
import com.nd.hy.android.e.exam.center.main.view.base.BaseActivity_MembersInjector;
import com.nd.hy.android.e.exam.center.main.view.base.BaseDialogFragment;
import com.nd.hy.android.e.exam.center.main.view.base.BaseDialogFragment_MembersInjector;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment_MembersInjector;
import com.nd.hy.android.e.exam.center.main.view.inject.module.DataLayerModule;
import com.nd.hy.android.e.exam.center.main.view.inject.module.DataLayerModule_ProvideDataLayerFactory;
import com.nd.hy.android.e.exam.center.main.view.inject.module.DataLayerModule_ProvideExamCenterServiceFactory;
import com.nd.hy.android.e.exam.center.main.vp.base.BasePresenterInstance;
import com.nd.hy.android.e.exam.center.main.vp.base.BasePresenterInstance_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerProAppComponent implements ProAppComponent {
  private Provider<DataLayer.ExamCenterService> provideExamCenterServiceProvider;

  private Provider<DataLayer> provideDataLayerProvider;

  private MembersInjector<BaseFragment> baseFragmentMembersInjector;

  private MembersInjector<BaseDialogFragment> baseDialogFragmentMembersInjector;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private MembersInjector<BasePresenterInstance> basePresenterInstanceMembersInjector;

  private DaggerProAppComponent(Builder builder) {  
    // The assert runs only when assertions are enabled; this private constructor is reached only
    // through Builder.build, which passes its own builder.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  public static ProAppComponent create() {  
    return builder().build();
  }

  private void initialize(final Builder builder) {  

    // Must be set up before the data layer provider, whose factory takes this provider as its
    // dependency.
    this.provideExamCenterServiceProvider = ScopedProvider.create(DataLayerModule_ProvideExamCenterServiceFactory.create(builder.dataLayerModule));

    this.provideDataLayerProvider = ScopedProvider.create(DataLayerModule_ProvideDataLayerFactory.create(builder.dataLayerModule, provideExamCenterServiceProvider));

    // The no-op injector means nothing is injected for supertypes of BaseFragment, and only the
    // data layer provider is passed in.
    this.baseFragmentMembersInjector = BaseFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideDataLayerProvider);

    this.baseDialogFragmentMembersInjector = BaseDialogFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideDataLayerProvider);

    this.baseActivityMembersInjector = BaseActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideDataLayerProvider);

    // Presenters receive the service provider directly rather than the data layer.
    this.basePresenterInstanceMembersInjector = BasePresenterInstance_MembersInjector.create(provideExamCenterServiceProvider);
  }

  @Override
  public void inject(BaseFragment fragment) {
    baseFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(BaseDialogFragment dialogFragment) {
    baseDialogFragmentMembersInjector.injectMembers(dialogFragment);
  }

  @Override
  public void inject(BaseActivity activity) {
    baseActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(BasePresenterInstance basePresenterInstance) {
    basePresenterInstanceMembersInjector.injectMembers(basePresenterInstance);
  }

  public static final class Builder {
    private DataLayerModule dataLayerModule;
  
    private Builder() {  
    }
  
    public ProAppComponent build() {  
      // A missing module is filled with a default DataLayerModule, so create() works without
      // configuring the builder.
      if (dataLayerModule == null) {
      this.dataLayerModule = new DataLayerModule();
    }
      return new DaggerProAppComponent(this);
    }
  
    public Builder dataLayerModule(DataLayerModule dataLayerModule) {  
      // Null is rejected outright, so the way to get the default module is to leave this method
      // uncalled.
      if (dataLayerModule == null) {
        throw new NullPointerException("dataLayerModule");
      }
      this.dataLayerModule = dataLayerModule;
      return this;
    }
  }
}
