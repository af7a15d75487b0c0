/*
 * Dagger members injector for UploadingAdapter.VH. Injection first runs the injector for the
 * RecyclerView.ViewHolder superclass, then stores the provided NetDiskManager in transmitManager.
 * The provider is given once at construction, and the static create method builds the injector.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.nd.android.sdp.netdisk.sdk.NetDiskManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadingViewHolderMembersInjector implements MembersInjector<UploadingAdapter.VH> {

  private final MembersInjector<RecyclerView.ViewHolder> superInjector;
  private final Provider<NetDiskManager> sdkProvider;

  @Override
  public void injectMembers(UploadingAdapter.VH instance) {
    injectFields(instance);
  }

  public UploadingViewHolderMembersInjector(MembersInjector<RecyclerView.ViewHolder> superInjector, Provider<NetDiskManager> transmitManagerProvider) {
    // These checks run only with JVM assertions enabled; otherwise a null provider is kept and
    // fails at first injection.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert transmitManagerProvider != null;
    this.sdkProvider = transmitManagerProvider;
  }

  public void injectFields(UploadingAdapter.VH instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    // VH calls this from its constructor, so get runs once per created row, and sharing of the
    // manager depends on the provider's scope.
    instance.transmitManager = sdkProvider.get();
  }

  public static MembersInjector<UploadingAdapter.VH> create(MembersInjector<RecyclerView.ViewHolder> superInjector, Provider<NetDiskManager> transmitManagerProvider) {
    return new UploadingViewHolderMembersInjector(superInjector, transmitManagerProvider);
  }
}
