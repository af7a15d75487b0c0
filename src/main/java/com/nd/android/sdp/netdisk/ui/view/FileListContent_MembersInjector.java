/*
 * Fills the injected fields of a FileListContent view. injectMembers first runs the FrameLayout
 * supertype injector, then assigns mPresenter and mNetDiskSdk from their providers, calling each
 * provider on every injection.
 */
package com.nd.android.sdp.netdisk.ui.view;

import android.widget.FrameLayout;

import com.nd.android.sdp.netdisk.sdk.NetDiskManager;
import com.nd.android.sdp.netdisk.ui.presenter.FileListViewPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileListContent_MembersInjector implements MembersInjector<FileListContent> {
  private final MembersInjector<FrameLayout> supertypeInjector;
  private final Provider<FileListViewPresenter> mPresenterProvider;
  private final Provider<NetDiskManager> mNetDiskSdkProvider;

  public FileListContent_MembersInjector(
      MembersInjector<FrameLayout> supertypeInjector,
      Provider<FileListViewPresenter> mPresenterProvider,
      Provider<NetDiskManager> mNetDiskSdkProvider) {  
    // These asserts check for null providers only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert mNetDiskSdkProvider != null;
    this.mNetDiskSdkProvider = mNetDiskSdkProvider;
  }

  @Override
  public void injectMembers(FileListContent instance) {  
    // A null target is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection comes first, so inherited members are set before this class's own
    // fields.
    supertypeInjector.injectMembers(instance);
    instance.mPresenter = mPresenterProvider.get();
    instance.mNetDiskSdk = mNetDiskSdkProvider.get();
  }

  /**
   * Static factory that takes the same arguments as the constructor.
   */
  public static MembersInjector<FileListContent> create(
      MembersInjector<FrameLayout> supertypeInjector,
      Provider<FileListViewPresenter> mPresenterProvider,
      Provider<NetDiskManager> mNetDiskSdkProvider) {  
      return new FileListContent_MembersInjector(supertypeInjector, mPresenterProvider, mNetDiskSdkProvider);
  }
}
