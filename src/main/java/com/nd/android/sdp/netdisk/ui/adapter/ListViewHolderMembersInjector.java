/*
 * Dagger members injector for FileListAdapter_List.FileViewHolder. Injection first runs the
 * injector for the DentryViewHolder superclass, then sets netdiskSdk from the NetDiskManager
 * provider. Both collaborators are supplied once at construction, and create is the static factory
 * that returns the injector.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import com.nd.android.sdp.netdisk.sdk.NetDiskManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListViewHolderMembersInjector implements MembersInjector<FileListAdapter_List.FileViewHolder> {

  private final MembersInjector<IFileAdapter.DentryViewHolder> superInjector;
  private final Provider<NetDiskManager> sdkProvider;

  @Override
  public void injectMembers(FileListAdapter_List.FileViewHolder instance) {
    injectFields(instance);
  }

  public ListViewHolderMembersInjector(MembersInjector<IFileAdapter.DentryViewHolder> superInjector, Provider<NetDiskManager> sdkProvider) {
    // These checks take effect only with JVM assertions enabled; otherwise a null is stored and
    // fails on first injection.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert sdkProvider != null;
    this.sdkProvider = sdkProvider;
  }

  public void injectFields(FileListAdapter_List.FileViewHolder instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    // This runs after the superclass injection and calls get for every holder, so sharing of the
    // manager depends on the provider's scope.
    instance.netdiskSdk = sdkProvider.get();
  }

  public static MembersInjector<FileListAdapter_List.FileViewHolder> create(MembersInjector<IFileAdapter.DentryViewHolder> superInjector, Provider<NetDiskManager> sdkProvider) {
    return new ListViewHolderMembersInjector(superInjector, sdkProvider);
  }
}
