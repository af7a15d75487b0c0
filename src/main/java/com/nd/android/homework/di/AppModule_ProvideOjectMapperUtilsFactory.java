/*
 * Dagger factory that hands out the module's ObjectMapperUtils on each get() and refuses null with
 * a NullPointerException. It keeps no instance of its own, so any reuse must come from scoping in
 * the component or from the module.
 */
package com.nd.android.homework.di;

import com.nd.sdp.android.webstorm.utils.ObjectMapperUtils;

import dagger.internal.Factory;

/**
 * Calls AppModule.provideOjectMapperUtils() on every get(); scoping is left to the component.
 */
public final class AppModule_ProvideOjectMapperUtilsFactory implements Factory<ObjectMapperUtils> {
  private final AppModule module;

  public AppModule_ProvideOjectMapperUtilsFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ObjectMapperUtils get() {
    // The module method runs on every call; nothing is stored between calls.
    ObjectMapperUtils provided = module.provideOjectMapperUtils();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ObjectMapperUtils> create(AppModule module) {
    return new AppModule_ProvideOjectMapperUtilsFactory(module);
  }
}
