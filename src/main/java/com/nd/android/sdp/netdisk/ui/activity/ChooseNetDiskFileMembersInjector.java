/*
 * Dagger members injector for ChooseNetDiskFileActivity. It first runs the NetdiskBaseActivity
 * injector so inherited fields are filled, then sets localFileUtil from its provider; create is
 * the static factory that builds it.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseNetDiskFileMembersInjector implements MembersInjector<ChooseNetDiskFileActivity> {
  private final MembersInjector<NetdiskBaseActivity> superInjector;
  private final Provider<LocalFileUtil> localFileUtilProvider;

  public ChooseNetDiskFileMembersInjector(MembersInjector<NetdiskBaseActivity> superInjector, Provider<LocalFileUtil> localFileUtilProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise a null provider
    // surfaces later as a NullPointerException inside injectMembers.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert localFileUtilProvider != null;
    this.localFileUtilProvider = localFileUtilProvider;
  }

  @Override
  public void injectMembers(ChooseNetDiskFileActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent injection goes first, so fields inherited from NetdiskBaseActivity are set before
    // this class's own field.
    superInjector.injectMembers(instance);
    instance.localFileUtil = localFileUtilProvider.get();
  }

  public static MembersInjector<ChooseNetDiskFileActivity> create(MembersInjector<NetdiskBaseActivity> superInjector, Provider<LocalFileUtil> localFileUtilProvider) {
      return new ChooseNetDiskFileMembersInjector(superInjector, localFileUtilProvider);
  }
}
