package com.nd.android.sdp.netdisk.ui.dagger;

/**
 * Holds the app-wide Dagger component.
 */
public enum ComponentHolder {
  INSTANCE;

  private final AppComponent2 component;

  ComponentHolder() {
    // Built once, when the enum is first used, and shared by every caller.
    this.component = UiComponentImpl.builder().build();
  }

  public AppComponent2 getComponent() {
    return component;
  }
}
