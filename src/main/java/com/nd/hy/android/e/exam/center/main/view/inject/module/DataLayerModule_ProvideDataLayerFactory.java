/*
 * Builds a DataLayer for Dagger by calling provideDataLayer on the module with a service taken
 * from the service provider. No instance is kept here, so each get builds a new one.
 */
package com.nd.hy.android.e.exam.center.main.view.inject.module;

import com.nd.hy.android.e.exam.center.data.service.DataLayer;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory of DataLayerModule.provideDataLayer.
 */
public final class DataLayerModule_ProvideDataLayerFactory implements Factory<DataLayer> {
  private final DataLayerModule module;
  private final Provider<DataLayer.ExamCenterService> examCenterServiceProvider;

  public DataLayerModule_ProvideDataLayerFactory(DataLayerModule module, Provider<DataLayer.ExamCenterService> examCenterServiceProvider) {
    assert module != null;
    this.module = module;
    assert examCenterServiceProvider != null;
    this.examCenterServiceProvider = examCenterServiceProvider;
  }

  @Override
  public DataLayer get() {
    // The provider is read first, so a failure there stops the call before the module runs.
    DataLayer provided = module.provideDataLayer(examCenterServiceProvider.get());
    // A null from the module becomes a NullPointerException here instead of reaching an injected
    // field.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataLayer> create(DataLayerModule module, Provider<DataLayer.ExamCenterService> examCenterServiceProvider) {
    return new DataLayerModule_ProvideDataLayerFactory(module, examCenterServiceProvider);
  }
}
