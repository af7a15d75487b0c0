/*
 * Injects an UploadingActivity's fields. It first runs the injector for the
 * NetdiskBaseTranslucentActivity base class, then fills the transmitter and presenter fields from
 * their providers. The constructor and the static create factory only hold the three
 * collaborators; all the work happens in each injectMembers call.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import com.nd.android.sdp.netdisk.sdk.NetDiskManager;
import com.nd.android.sdp.netdisk.ui.presenter.FilePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadingActivityMembersInjector implements MembersInjector<UploadingActivity> {
  private final MembersInjector<NetdiskBaseTranslucentActivity> baseMembersInjector;
  private final Provider<NetDiskManager> netdiskSdkProvider;
  private final Provider<FilePresenter> presenterProvider;

  public UploadingActivityMembersInjector(
      MembersInjector<NetdiskBaseTranslucentActivity> baseMembersInjector,
      Provider<NetDiskManager> netdiskSdkProvider, Provider<FilePresenter> presenterProvider) {
    // These null checks run only when JVM assertions are enabled. Otherwise a null collaborator is
    // stored and fails later, inside injectMembers.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert netdiskSdkProvider != null;
    this.netdiskSdkProvider = netdiskSdkProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(UploadingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are injected before the subclass fields, so superclass state is in place
    // first.
    baseMembersInjector.injectMembers(instance);
    // get() is called on every injection, so the provider's own scoping decides whether activities
    // share one NetDiskManager instance.
    instance.transmitter = netdiskSdkProvider.get();
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<UploadingActivity> create(
      MembersInjector<NetdiskBaseTranslucentActivity> baseMembersInjector,
      Provider<NetDiskManager> netdiskSdkProvider, Provider<FilePresenter> presenterProvider) {
    return new UploadingActivityMembersInjector(
        baseMembersInjector, netdiskSdkProvider, presenterProvider);
  }
}
