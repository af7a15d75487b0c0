/*
 * Hands Dagger the exam center service by calling provideExamCenterService on the module at each
 * get; no instance is kept here.
 */
package com.nd.hy.android.e.exam.center.main.view.inject.module;

import com.nd.hy.android.e.exam.center.data.service.DataLayer;

import dagger.internal.Factory;

/**
 * Dagger factory of DataLayerModule.provideExamCenterService.
 */
public final class DataLayerModule_ProvideExamCenterServiceFactory implements Factory<DataLayer.ExamCenterService> {
  private final DataLayerModule module;

  public DataLayerModule_ProvideExamCenterServiceFactory(DataLayerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DataLayer.ExamCenterService get() {
    DataLayer.ExamCenterService provided = module.provideExamCenterService();
    // A null from the module is turned into a NullPointerException rather than handed on.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataLayer.ExamCenterService> create(DataLayerModule module) {
    return new DataLayerModule_ProvideExamCenterServiceFactory(module);
  }
}
