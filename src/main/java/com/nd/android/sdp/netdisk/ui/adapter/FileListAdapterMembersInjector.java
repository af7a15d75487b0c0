/*
 * Dagger members injector for FileListAdapter. injectMembers and injectFields first run the
 * injector given for the RecyclerView.Adapter superclass, then assign netdiskHelper from the
 * DentryThumbnailProvider provider. Both collaborators are fixed at construction, and create is
 * the static factory that builds the injector.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.nd.android.sdp.netdisk.data.thumbnail.DentryThumbnailProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileListAdapterMembersInjector implements MembersInjector<FileListAdapter> {

  private final MembersInjector<RecyclerView.Adapter<IFileAdapter.DentryViewHolder>> superInjector;
  private final Provider<DentryThumbnailProvider> serviceProvider;

  @Override
  public void injectMembers(FileListAdapter instance) {
    injectFields(instance);
  }

  public FileListAdapterMembersInjector(MembersInjector<RecyclerView.Adapter<IFileAdapter.DentryViewHolder>> superInjector, Provider<DentryThumbnailProvider> serviceProvider) {
    // These assertions only run when the JVM has assertions enabled; otherwise a null argument is
    // stored and fails later, during injection.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public void injectFields(FileListAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before the subclass field, so inherited state is already in
    // place when netdiskHelper is set.
    superInjector.injectMembers(instance);
    // get is called on every injection, so whether adapters share one helper depends on the
    // provider's scope.
    instance.netdiskHelper = serviceProvider.get();
  }

  public static MembersInjector<FileListAdapter> create(MembersInjector<RecyclerView.Adapter<IFileAdapter.DentryViewHolder>> superInjector, Provider<DentryThumbnailProvider> serviceProvider) {
    return new FileListAdapterMembersInjector(superInjector, serviceProvider);
  }
}
