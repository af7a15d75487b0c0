/*
 * Dagger factory that returns AppModule's SharedPreferences on every get() and throws
 * NullPointerException if the module yields null. The factory itself is stateless apart from the
 * module it wraps.
 */
package com.nd.android.homework.di;

import android.content.SharedPreferences;
import dagger.internal.Factory;

/**
 * Calls AppModule.provideSharedPreferences() on every get(); scoping is left to the component.
 */
public final class AppModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  public AppModule_ProvideSharedPreferencesFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    SharedPreferences provided = module.provideSharedPreferences();
    if (provided == null) {
      // A null here surfaces at injection time rather than at the first use of the preferences.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SharedPreferences> create(AppModule module) {
    return new AppModule_ProvideSharedPreferencesFactory(module);
  }
}
