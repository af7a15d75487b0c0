/*
 * Enum singleton whose single constant builds the app-wide AppComponent once, when the JVM
 * initializes the enum; getComponent returns that instance.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

/**
 * Holds the app-wide Dagger component.
 */
public enum ComponentHolder {
  INSTANCE;

  private final AppComponent component;

  ComponentHolder() {
    this.component = UiComponentImpl.builder().build();
  }

  public AppComponent getComponent() {
    return component;
  }
}
