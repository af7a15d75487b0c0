/*
 * Dagger factory that creates a new CorrectUtils on each get() call, passing the ObjectMapperUtils
 * its provider currently supplies.
 */
package com.nd.android.homework.utils;

import com.nd.sdp.android.webstorm.utils.ObjectMapperUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CorrectUtils_Factory implements Factory<CorrectUtils> {
  private final Provider<ObjectMapperUtils> objectMapperUtilsProvider;

  public CorrectUtils_Factory(Provider<ObjectMapperUtils> objectMapperUtilsProvider) {
    // The null check is an assert, so it runs only when assertions are enabled.
    assert objectMapperUtilsProvider != null;
    this.objectMapperUtilsProvider = objectMapperUtilsProvider;
  }

  @Override
  public CorrectUtils get() {
    return new CorrectUtils(objectMapperUtilsProvider.get());
  }

  public static Factory<CorrectUtils> create(Provider<ObjectMapperUtils> objectMapperUtilsProvider) {
    return new CorrectUtils_Factory(objectMapperUtilsProvider);
  }
}
