/*
 * Builds the study module's object graph from one EleMyStudyDataModule. It wires providers for the
 * context, the header interceptor, the HTTP client and the two request interfaces. It then hands
 * those providers to the injectors behind each inject method. Construction goes only through
 * Builder, which insists on the module. Every provider is wrapped in ScopedProvider, so all
 * injected targets of one component share a single ClientApi and a single ServiceClientApi.
 */
package com.nd.hy.android.elearning.mystudy.request.depend;

import android.content.Context;

import com.nd.hy.android.elearning.mystudy.request.ClientApi;
import com.nd.hy.android.elearning.mystudy.request.EleMyStudyServiceManager;
import com.nd.hy.android.elearning.mystudy.request.EleMyStudyServiceManager_MembersInjector;
import com.nd.hy.android.elearning.mystudy.request.ServiceClientApi;
import com.nd.hy.android.elearning.mystudy.view.base.BaseActivity;
import com.nd.hy.android.elearning.mystudy.view.base.BaseActivity_MembersInjector;
import com.nd.hy.android.elearning.mystudy.view.base.BaseDialogFragment;
import com.nd.hy.android.elearning.mystudy.view.base.BaseFragment;
import com.nd.hy.android.elearning.mystudy.view.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

public final class DaggerProEleMyStudyComponent implements ProEleMyStudyComponent {
  private Provider<Client> provideOkHttpClientProvider;

  private Provider<Context> provideGlobalContextProvider;

  private Provider<RequestInterceptor> provideRequestInterceptorProvider;

  private Provider<ClientApi> provideClientApiProvider;

  private Provider<ServiceClientApi> provideServiceClientApiProvider;

  private MembersInjector<EleMyStudyServiceManager> eleMyStudyServiceManagerMembersInjector;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private MembersInjector<BaseFragment> baseFragmentMembersInjector;

  /**
   * Private, so instances only come from Builder.build, which has already checked that the module
   * is set.
   */
  private DaggerProEleMyStudyComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters: the context, interceptor and client providers are created first because both
   * API factories take them as arguments. Moving the API lines above them would pass null fields
   * into those factories.
   */
  private void initialize(final Builder builder) {  
    this.provideGlobalContextProvider = ScopedProvider.create(EleMyStudyDataModule_ProvideGlobalContextFactory.create(builder.eleMyStudyDataModule));
    this.provideRequestInterceptorProvider = ScopedProvider.create(EleMyStudyDataModule_ProvideRequestInterceptorFactory.create(builder.eleMyStudyDataModule));
    this.provideOkHttpClientProvider = ScopedProvider.create(EleMyStudyDataModule_ProvideOkHttpClientFactory.create(builder.eleMyStudyDataModule));
    // Both API factories receive the same three scoped providers, so the gateway and service
    // interfaces share one interceptor and one HTTP client.
    this.provideClientApiProvider = ScopedProvider.create(EleMyStudyDataModule_ProvideClientApiFactory.create(builder.eleMyStudyDataModule, provideGlobalContextProvider, provideRequestInterceptorProvider, provideOkHttpClientProvider));
    this.provideServiceClientApiProvider = ScopedProvider.create(EleMyStudyDataModule_ProvideServiceClientApiFactory.create(builder.eleMyStudyDataModule, provideGlobalContextProvider, provideRequestInterceptorProvider, provideOkHttpClientProvider));
    // The service manager is the only target that receives the ServiceClientApi provider.
    this.eleMyStudyServiceManagerMembersInjector = EleMyStudyServiceManager_MembersInjector.create(provideClientApiProvider, provideServiceClientApiProvider);
    // BaseActivity and BaseFragment get only the ClientApi provider, together with the no-op
    // injector from MembersInjectors as their first argument.
    this.baseActivityMembersInjector = BaseActivity_MembersInjector.create(MembersInjectors.noOp(), provideClientApiProvider);
    this.baseFragmentMembersInjector = BaseFragment_MembersInjector.create(MembersInjectors.noOp(), provideClientApiProvider);
  }

  @Override
  public void inject(EleMyStudyServiceManager eleMyStudyServiceManager) {  
    eleMyStudyServiceManagerMembersInjector.injectMembers(eleMyStudyServiceManager);
  }

  @Override
  public void inject(BaseActivity baseActivity) {  
    baseActivityMembersInjector.injectMembers(baseActivity);
  }

  @Override
  public void inject(BaseFragment baseFragment) {  
    baseFragmentMembersInjector.injectMembers(baseFragment);
  }

  /**
   * Nothing is injected into BaseDialogFragment; the no-op injector leaves the instance unchanged.
   */
  @Override
  public void inject(BaseDialogFragment baseDialogFragment) {  
    MembersInjectors.noOp().injectMembers(baseDialogFragment);
  }

  public static final class Builder {
    private EleMyStudyDataModule eleMyStudyDataModule;
    
    private Builder() {  
    }
    
    /**
     * Fails fast when eleMyStudyDataModule was never called, since every provider in initialize is
     * built from that module.
     */
    public ProEleMyStudyComponent build() {  
      if (eleMyStudyDataModule == null) {
        throw new IllegalStateException("eleMyStudyDataModule must be set");
      }
      return new DaggerProEleMyStudyComponent(this);
    }
    
    /**
     * Rejects null at once, so build's check only catches a module that was never set. Calling
     * this twice keeps the last module.
     */
    public Builder eleMyStudyDataModule(EleMyStudyDataModule eleMyStudyDataModule) {  
      if (eleMyStudyDataModule == null) {
        throw new NullPointerException("eleMyStudyDataModule");
      }
      this.eleMyStudyDataModule = eleMyStudyDataModule;
      return this;
    }
  }
}
