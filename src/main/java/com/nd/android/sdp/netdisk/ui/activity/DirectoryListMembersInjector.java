/*
 * Dagger members injector for DirectoryListActivity. After rejecting a null instance it runs the
 * NetdiskBaseActivity injector so parent fields are set first, then fills presenter and
 * transmitter from their providers; the static create method is the factory that builds it.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import com.nd.android.sdp.netdisk.sdk.NetDiskManager;
import com.nd.android.sdp.netdisk.ui.presenter.DentryStackPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DirectoryListMembersInjector implements MembersInjector<DirectoryListActivity> {
  private final MembersInjector<NetdiskBaseActivity> superInjector;
  private final Provider<DentryStackPresenter> presenterProvider;
  private final Provider<NetDiskManager> transmitterProvider;

  /**
   * The three asserts check the arguments only when assertions are enabled; the providers are
   * stored and nothing is resolved until injectMembers runs.
   */
  public DirectoryListMembersInjector(MembersInjector<NetdiskBaseActivity> superInjector, Provider<DentryStackPresenter> presenterProvider, Provider<NetDiskManager> transmitterProvider) {
    assert superInjector != null;
    this.superInjector = superInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert transmitterProvider != null;
    this.transmitterProvider = transmitterProvider;
  }

  @Override
  public void injectMembers(DirectoryListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    // Each injection asks the provider again; whether the same instance comes back depends on the
    // provider's binding, not on this class.
    instance.presenter = presenterProvider.get();
    // The NetDiskManager provider feeds the field named transmitter.
    instance.transmitter = transmitterProvider.get();
  }

  public static MembersInjector<DirectoryListActivity> create(MembersInjector<NetdiskBaseActivity> superInjector, Provider<DentryStackPresenter> presenterProvider, Provider<NetDiskManager> transmitterProvider) {
      return new DirectoryListMembersInjector(superInjector, presenterProvider, transmitterProvider);
  }
}
