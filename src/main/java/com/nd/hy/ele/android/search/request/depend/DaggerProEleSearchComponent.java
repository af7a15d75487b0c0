/*
 * Dagger component that builds one object graph from an EleSearchDataModule and fills the
 * ClientApi fields of the service manager, activities and fragments. The builder checks that the
 * module is supplied, the constructor wires providers in dependency order, and each inject method
 * delegates to a members injector. All providers are scoped, so one component hands the same
 * ClientApi to every object it injects.
 */
package com.nd.hy.ele.android.search.request.depend;

import android.content.Context;

import com.nd.hy.ele.android.search.request.ClientApi;
import com.nd.hy.ele.android.search.request.EleSearchServiceManager;
import com.nd.hy.ele.android.search.request.EleSearchServiceManager_MembersInjector;
import com.nd.hy.ele.android.search.view.base.BaseActivity;
import com.nd.hy.ele.android.search.view.base.BaseActivity_MembersInjector;
import com.nd.hy.ele.android.search.view.base.BaseFragment;
import com.nd.hy.ele.android.search.view.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

public final class DaggerProEleSearchComponent implements ProEleSearchComponent {
  private Provider<Context> provideGlobalContextProvider;
  private Provider<RequestInterceptor> provideRequestInterceptorProvider;
  private Provider<Client> provideOkHttpClientProvider;
  private Provider<ClientApi> provideClientApiProvider;
  private MembersInjector<EleSearchServiceManager> eleSearchServiceManagerMembersInjector;
  private MembersInjector<BaseActivity> baseActivityMembersInjector;
  private MembersInjector<BaseFragment> baseFragmentMembersInjector;

  private DaggerProEleSearchComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers must exist before anything that takes them: the ClientApi factory receives the three
   * providers built just above, and the injectors receive the ClientApi provider.
   */
  private void initialize(final Builder builder) {  
    // ScopedProvider calls the wrapped factory once and returns that cached result afterwards,
    // matching the module's Singleton annotations.
    this.provideGlobalContextProvider = ScopedProvider.create(EleSearchDataModule_ProvideGlobalContextFactory.create(builder.eleSearchDataModule));
    this.provideRequestInterceptorProvider = ScopedProvider.create(EleSearchDataModule_ProvideRequestInterceptorFactory.create(builder.eleSearchDataModule));
    this.provideOkHttpClientProvider = ScopedProvider.create(EleSearchDataModule_ProvideOkHttpClientFactory.create(builder.eleSearchDataModule));
    // The first ClientApi request runs the module's provideClientApi, so the value of
    // EleSearchDataModule.PLATFORM at that moment fixes real or mock for the component's lifetime.
    this.provideClientApiProvider = ScopedProvider.create(EleSearchDataModule_ProvideClientApiFactory.create(builder.eleSearchDataModule, provideGlobalContextProvider, provideRequestInterceptorProvider, provideOkHttpClientProvider));
    this.eleSearchServiceManagerMembersInjector = EleSearchServiceManager_MembersInjector.create(provideClientApiProvider);
    // noOp is the supertype's injector, meaning nothing is injected for classes above
    // BaseActivity; the BaseFragment line below works the same way.
    this.baseActivityMembersInjector = BaseActivity_MembersInjector.create(MembersInjectors.noOp(), provideClientApiProvider);
    this.baseFragmentMembersInjector = BaseFragment_MembersInjector.create(MembersInjectors.noOp(), provideClientApiProvider);
  }

  @Override
  public void inject(EleSearchServiceManager instance) {  
    eleSearchServiceManagerMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(BaseActivity instance) {  
    baseActivityMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(BaseFragment instance) {  
    baseFragmentMembersInjector.injectMembers(instance);
  }

  public static final class Builder {
    private EleSearchDataModule eleSearchDataModule;
    
    private Builder() {  
    }
    
    public ProEleSearchComponent build() {  
      // Calling build without setting the module fails here rather than with a null inside
      // initialize.
      if (eleSearchDataModule == null) {
        throw new IllegalStateException("eleSearchDataModule must be set");
      }
      return new DaggerProEleSearchComponent(this);
    }
    
    public Builder eleSearchDataModule(EleSearchDataModule eleSearchDataModule) {  
      if (eleSearchDataModule == null) {
        throw new NullPointerException("eleSearchDataModule");
      }
      this.eleSearchDataModule = eleSearchDataModule;
      return this;
    }
  }
}
