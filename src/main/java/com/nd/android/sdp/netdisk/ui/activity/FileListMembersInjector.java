/*
 * Dagger members injector for FileListActivity. After a null check it runs the NetdiskBaseActivity
 * injector, then sets fileListPresenter and netDiskClient from their providers; create is the
 * static factory for it.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import com.nd.android.sdp.netdisk.sdk.NetDiskManager;
import com.nd.android.sdp.netdisk.ui.presenter.FileListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileListMembersInjector implements MembersInjector<FileListActivity> {
  private final MembersInjector<NetdiskBaseActivity> superInjector;
  private final Provider<FileListPresenter> presenterProvider;
  private final Provider<NetDiskManager> transmitterProvider;

  /**
   * Providers are only stored here; nothing is fetched until injectMembers runs, and the asserts
   * act only with assertions enabled.
   */
  public FileListMembersInjector(MembersInjector<NetdiskBaseActivity> superInjector, Provider<FileListPresenter> presenterProvider, Provider<NetDiskManager> transmitterProvider) {
    assert superInjector != null;
    this.superInjector = superInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert transmitterProvider != null;
    this.transmitterProvider = transmitterProvider;
  }

  @Override
  public void injectMembers(FileListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent fields go in first, so the activity's own fields are set last.
    superInjector.injectMembers(instance);
    instance.fileListPresenter = presenterProvider.get();
    // The NetDiskManager provider is named transmitterProvider but fills the field netDiskClient,
    // while the directory-list injector puts the same type into a field named transmitter.
    instance.netDiskClient = transmitterProvider.get();
  }

  public static MembersInjector<FileListActivity> create(MembersInjector<NetdiskBaseActivity> superInjector, Provider<FileListPresenter> presenterProvider, Provider<NetDiskManager> transmitterProvider) {
      return new FileListMembersInjector(superInjector, presenterProvider, transmitterProvider);
  }
}
