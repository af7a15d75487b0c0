/*
 * Builds and holds the application-wide injection graph. initialize wraps each AppModule provider
 * method in a ScopedProvider, so the context, NetDiskManager, LocalFileUtil, user id and
 * DentryThumbnailProvider are each created once per UiComponentImpl and then shared. It then
 * builds members injectors that feed those providers into presenters, adapters, view holders and
 * the file-chooser activity, and the inject methods only delegate to them. Each createSubcomponent
 * call returns a new inner component for one screen or view. That component reads the outer
 * instance's providers through UiComponentImpl.this, so every screen sees the same shared objects
 * while adding its own presenter provider.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import android.content.Context;
import android.widget.FrameLayout;

import com.nd.android.sdp.netdisk.data.thumbnail.DentryThumbnailProvider;
import com.nd.android.sdp.netdisk.sdk.NetDiskManager;
import com.nd.android.sdp.netdisk.ui.activity.ChooseNetDiskFileActivity;
import com.nd.android.sdp.netdisk.ui.activity.ChooseNetDiskFileMembersInjector;
import com.nd.android.sdp.netdisk.ui.activity.DirectoryListActivity;
import com.nd.android.sdp.netdisk.ui.activity.DirectoryListMembersInjector;
import com.nd.android.sdp.netdisk.ui.activity.FileListActivity;
import com.nd.android.sdp.netdisk.ui.activity.FileListMembersInjector;
import com.nd.android.sdp.netdisk.ui.activity.NetdiskBaseActivity;
import com.nd.android.sdp.netdisk.ui.activity.NetdiskBaseTranslucentActivity;
import com.nd.android.sdp.netdisk.ui.activity.UploadingActivity;
import com.nd.android.sdp.netdisk.ui.activity.UploadingActivityMembersInjector;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapterMembersInjector;
import android.support.v7.widget.RecyclerView;

import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter_List;
import com.nd.android.sdp.netdisk.ui.adapter.IFileAdapter;
import com.nd.android.sdp.netdisk.ui.adapter.ListViewHolderMembersInjector;
import com.nd.android.sdp.netdisk.ui.adapter.UploadingAdapter;
import com.nd.android.sdp.netdisk.ui.adapter.UploadingViewHolderMembersInjector;
import com.nd.android.sdp.netdisk.ui.presenter.DentryStackPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.FileListPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.FileListViewPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.FilePresenter;
import com.nd.android.sdp.netdisk.ui.presenter.impl.DentryStackPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.DentryStackPresenterImpl_MembersInjector;
import com.nd.android.sdp.netdisk.ui.presenter.impl.UploadPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.UploadPresenterImpl_MembersInjector;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListPresenterImpl_MembersInjector;
import com.nd.android.sdp.netdisk.ui.presenter.impl.UploadingPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.UploadingPresenterImpl_MembersInjector;
import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;
import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil_MembersInjector;
import com.nd.android.sdp.netdisk.ui.view.FileListContent;
import com.nd.android.sdp.netdisk.ui.view.FileListContent_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Reachable only through builder().build(), because the constructor is private; that path
 * guarantees that the builder has supplied an AppModule.
 */
public final class UiComponentImpl implements AppComponent {
    /**
     * These provider and injector fields are assigned once in initialize, before the constructor
     * returns. So they are already set when any subcomponent created later reads them through
     * UiComponentImpl.this.
     */
    private Provider<Context> appContext;
    private Provider<NetDiskManager> netDiskSdkProvider;
    private Provider<LocalFileUtil> localFileUtilProvider;
    private MembersInjector<UploadPresenterImpl> uploadPresenterInjector;
    private MembersInjector<UploadingPresenterImpl> uploadingPresenterInjector;
    private MembersInjector<LocalFileUtil> localFileUtilInjector;
    /**
     * The value is a boxed Long. Because the provider is scoped, the first id produced is reused
     * for the lifetime of this component.
     */
    private Provider<Long> userIdProvider;
    private MembersInjector<FileListAdapter_List.FileViewHolder> fileViewHolderInjector;
    private MembersInjector<UploadingAdapter.VH> uploadingVhInjector;
    /**
     * Filled from AppModule_ProvideNetDiskApiFactory and passed only to the FileListAdapter
     * injectors, here and in each subcomponent.
     */
    private Provider<DentryThumbnailProvider> dentryThumbnailProvider;
    private MembersInjector<FileListAdapter> fileAdapterInjector;
    private MembersInjector<DentryStackPresenterImpl> dentryStackPresenterInjector;
    private MembersInjector<FileListPresenterImpl> fileListPresenterInjector;
    private MembersInjector<ChooseNetDiskFileActivity> chooseActivityInjector;

    private UiComponentImpl(Builder builder) {
        assert builder != null;
        // All wiring happens here, so the component is complete when the constructor returns.
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The order of steps matters. Each injector captures the provider objects held in the fields
     * at the moment it is created, so a provider must be assigned before any injector that takes
     * it. For example, userIdProvider is assigned just before localFileUtilInjector; swapping
     * those two statements would hand the injector a null provider.
     */
    private void initialize(final Builder builder) {
        // ScopedProvider calls the wrapped factory on the first get and returns that cached object
        // on every later get. This gives one application Context per component.
        this.appContext = ScopedProvider.create(AppModule_ProvideApplicationContextFactory.create(builder.module));
        this.netDiskSdkProvider = ScopedProvider.create(AppModule_ProvideSdkFactory.create(builder.module));
        this.localFileUtilProvider = ScopedProvider.create(AppModule_ProvideLocalFileUtilFactory.create(builder.module));
        // UploadPresenterImpl instances receive the shared context, NetDiskManager and
        // LocalFileUtil, which is why all three providers are created above this point.
        this.uploadPresenterInjector = UploadPresenterImpl_MembersInjector.create(appContext,
                netDiskSdkProvider,
                localFileUtilProvider);
        // UploadingPresenterImpl needs only the shared NetDiskManager.
        this.uploadingPresenterInjector = UploadingPresenterImpl_MembersInjector.create(netDiskSdkProvider);
        this.userIdProvider = ScopedProvider.create(AppModule_ProvideUserIdFactory.create(builder.module));
        // LocalFileUtil objects passed to inject get the shared context and the cached user id.
        this.localFileUtilInjector = LocalFileUtil_MembersInjector.create(appContext, userIdProvider);

        // The noOp injector fills the IFileAdapter.DentryViewHolder supertype step and injects
        // nothing there. Only the holder's own members are set, all from the shared
        // NetDiskManager.
        this.fileViewHolderInjector = ListViewHolderMembersInjector.create(MembersInjectors.<IFileAdapter.DentryViewHolder>noOp(),
                netDiskSdkProvider);
        // The RecyclerView.ViewHolder supertype contributes nothing; the uploading view holder
        // gets the shared NetDiskManager.
        this.uploadingVhInjector =
                UploadingViewHolderMembersInjector.create(MembersInjectors.<RecyclerView.ViewHolder>noOp(),
                        netDiskSdkProvider);
        // Assigned immediately before fileAdapterInjector, which is its only consumer in this
        // method.
        this.dentryThumbnailProvider = ScopedProvider.create(AppModule_ProvideNetDiskApiFactory.create(builder.module));
        // FileListAdapter is injected with the shared thumbnail provider; its RecyclerView.Adapter
        // supertype injects nothing.
        this.fileAdapterInjector = FileListAdapterMembersInjector.create(MembersInjectors.<RecyclerView.Adapter<IFileAdapter.DentryViewHolder>>noOp(),
                dentryThumbnailProvider);
        // Both presenter implementations below take only the shared NetDiskManager.
        this.dentryStackPresenterInjector = DentryStackPresenterImpl_MembersInjector.create(netDiskSdkProvider);
        this.fileListPresenterInjector = FileListPresenterImpl_MembersInjector.create(netDiskSdkProvider);
        // ChooseNetDiskFileActivity gets the shared LocalFileUtil; the NetdiskBaseActivity level
        // injects nothing.
        this.chooseActivityInjector =
                ChooseNetDiskFileMembersInjector.create(MembersInjectors.<NetdiskBaseActivity>noOp(),
                        localFileUtilProvider);
    }

    /**
     * Each inject overload from here on fills the already-constructed object's injected fields
     * from this component's shared providers. A second call on the same object sets the fields
     * again from the same cached instances.
     */
    @Override
    public void inject(UploadPresenterImpl uploadPresenter) {
        uploadPresenterInjector.injectMembers(uploadPresenter);
    }

    @Override
    public void inject(UploadingPresenterImpl uploadingPresenter) {
        uploadingPresenterInjector.injectMembers(uploadingPresenter);
    }

    @Override
    public void inject(LocalFileUtil localFileUtil) {
        localFileUtilInjector.injectMembers(localFileUtil);
    }

    @Override
    public void inject(FileListAdapter_List.FileViewHolder fileViewHolder) {
        fileViewHolderInjector.injectMembers(fileViewHolder);
    }

    @Override
    public void inject(UploadingAdapter.VH uploadingViewHolder) {
        uploadingVhInjector.injectMembers(uploadingViewHolder);
    }

    @Override
    public void inject(FileListAdapter fileListAdapter) {
        fileAdapterInjector.injectMembers(fileListAdapter);
    }

    @Override
    public void inject(DentryStackPresenterImpl dentryStackPresenter) {
        dentryStackPresenterInjector.injectMembers(dentryStackPresenter);
    }

    @Override
    public void inject(FileListPresenterImpl fileListPresenter) {
        fileListPresenterInjector.injectMembers(fileListPresenter);
    }

    @Override
    public void inject(ChooseNetDiskFileActivity chooseNetDiskFileActivity) {
        chooseActivityInjector.injectMembers(chooseNetDiskFileActivity);
    }

    /**
     * Every call returns a new subcomponent, so scoped presenters live per returned instance. For
     * example, two calls with modules for two FileListActivity instances give two separate
     * presenters, while both share this component's NetDiskManager.
     */
    @Override
    public FileListSubcomponent createSubcomponent(FileListModule fileListModule) {
        return new FileListComponentImpl(fileListModule);
    }

    @Override
    public UploadingSubcomponent createSubcomponent(UploadingModule uploadingModule) {
        return new UploadingComponentImpl(uploadingModule);
    }

    @Override
    public DirectoryListSubcomponent createSubcomponent(DirectoryListModule directoryListModule) {
        return new DirectoryListComponentImpl(directoryListModule);
    }

    /**
     * This subcomponent's presenter provider is unscoped, unlike the other three.
     */
    @Override
    public FileListContentSubcomponent createSubcomponent(FileListContentModule fileListContentModule) {
        return new FileListContentComponentImpl(fileListContentModule);
    }

    /**
     * The Builder offers no way to set module, so build always creates a fresh AppModule. Each
     * build therefore yields an independent graph with its own scoped singletons.
     */
    public static final class Builder {
        private AppModule module;

        private Builder() {
        }

        public AppComponent build() {
            if (module == null) {
                this.module = new AppModule();
            }
            return new UiComponentImpl(this);
        }
    }

    /**
     * Subcomponent for one FileListActivity. It adds a ScopedProvider over
     * FileListPresenterFactory, so the activity's presenter is built once per subcomponent, and it
     * borrows every other dependency from the enclosing component.
     */
    private final class FileListComponentImpl implements FileListSubcomponent {
        private final FileListModule module;
        private Provider<FileListPresenter> presenterProvider;
        private MembersInjector<FileListActivity> activityInjector;
        private MembersInjector<UploadPresenterImpl> uploadPresenterInjector;
        private MembersInjector<UploadingPresenterImpl> uploadingPresenterInjector;
        private MembersInjector<LocalFileUtil> localFileUtilInjector;
        private MembersInjector<FileListAdapter_List.FileViewHolder> fileViewHolderInjector;
        private MembersInjector<UploadingAdapter.VH> uploadingVhInjector;
        private MembersInjector<FileListAdapter> fileAdapterInjector;
        private MembersInjector<DentryStackPresenterImpl> dentryStackPresenterInjector;
        private MembersInjector<FileListPresenterImpl> fileListPresenterInjector;
        private MembersInjector<ChooseNetDiskFileActivity> chooseActivityInjector;

        /**
         * A null module fails at once with a NullPointerException, before initInjectors builds a
         * factory around it.
         */
        private FileListComponentImpl(FileListModule module) {
            if (module == null) {
                throw new NullPointerException();
            }
            this.module = module;
            initInjectors();
        }

        /**
         * presenterProvider is assigned first because activityInjector captures it in the next
         * statement. The other injectors repeat the parent's wiring against the parent's own
         * providers, so objects injected through them get the same shared instances as through the
         * parent.
         */
        private void initInjectors() {
            this.presenterProvider = ScopedProvider.create(FileListPresenterFactory.create(module));
            // The activity receives the per-subcomponent presenter and the shared NetDiskManager;
            // the NetdiskBaseActivity supertype adds nothing.
            this.activityInjector = FileListMembersInjector.create(MembersInjectors.<NetdiskBaseActivity>noOp(),
                    presenterProvider,
                    UiComponentImpl.this.netDiskSdkProvider);
            this.uploadPresenterInjector = UploadPresenterImpl_MembersInjector.create(UiComponentImpl.this.appContext,
                    UiComponentImpl.this.netDiskSdkProvider,
                    UiComponentImpl.this.localFileUtilProvider);
            this.uploadingPresenterInjector =
                    UploadingPresenterImpl_MembersInjector.create(UiComponentImpl.this.netDiskSdkProvider);
            this.localFileUtilInjector =
                    LocalFileUtil_MembersInjector.create(UiComponentImpl.this.appContext,
                            UiComponentImpl.this.userIdProvider);
            this.fileViewHolderInjector =
                    ListViewHolderMembersInjector.create(MembersInjectors.<IFileAdapter.DentryViewHolder>noOp(),
                            UiComponentImpl.this.netDiskSdkProvider);
            this.uploadingVhInjector =
                    UploadingViewHolderMembersInjector.create(MembersInjectors.<RecyclerView.ViewHolder>noOp(),
                            UiComponentImpl.this.netDiskSdkProvider);
            this.fileAdapterInjector =
                    FileListAdapterMembersInjector.create(MembersInjectors.<RecyclerView.Adapter<IFileAdapter.DentryViewHolder>>noOp(),
                            UiComponentImpl.this.dentryThumbnailProvider);
            this.dentryStackPresenterInjector =
                    DentryStackPresenterImpl_MembersInjector.create(UiComponentImpl.this.netDiskSdkProvider);
            this.fileListPresenterInjector =
                    FileListPresenterImpl_MembersInjector.create(UiComponentImpl.this.netDiskSdkProvider);
            this.chooseActivityInjector =
                    ChooseNetDiskFileMembersInjector.create(MembersInjectors.<NetdiskBaseActivity>noOp(),
                            UiComponentImpl.this.localFileUtilProvider);
        }

        /**
         * Fills the activity's injected fields and returns the same instance, so a caller can
         * inject and keep the reference in one expression.
         */
        @Override
        public FileListActivity injectFileList(FileListActivity fileListActivity) {
            activityInjector.injectMembers(fileListActivity);
            return fileListActivity;
        }
    }

    /**
     * Subcomponent for one UploadingActivity. Its FilePresenter comes from UploadingModule through
     * a ScopedProvider, so it is created once per subcomponent; every other dependency is borrowed
     * from the enclosing component.
     */
    private final class UploadingComponentImpl implements UploadingSubcomponent {
        private final UploadingModule module;
        private Provider<FilePresenter> presenterProvider;
        private MembersInjector<UploadingActivity> activityInjector;
        private MembersInjector<UploadPresenterImpl> uploadPresenterInjector;
        private MembersInjector<UploadingPresenterImpl> uploadingPresenterInjector;
        private MembersInjector<LocalFileUtil> localFileUtilInjector;
        private MembersInjector<FileListAdapter_List.FileViewHolder> fileViewHolderInjector;
        private MembersInjector<UploadingAdapter.VH> uploadingVhInjector;
        private MembersInjector<FileListAdapter> fileAdapterInjector;
        private MembersInjector<DentryStackPresenterImpl> dentryStackPresenterInjector;
        private MembersInjector<FileListPresenterImpl> fileListPresenterInjector;
        private MembersInjector<ChooseNetDiskFileActivity> chooseActivityInjector;

        /**
         * A null module is rejected here with a NullPointerException, before any provider is built
         * from it.
         */
        private UploadingComponentImpl(UploadingModule module) {
            if (module == null) {
                throw new NullPointerException();
            }
            this.module = module;
            initInjectors();
        }

        private void initInjectors() {
            // Must be assigned before activityInjector, which captures it two statements later.
            this.presenterProvider =
                    ScopedProvider.create(UploadingModule_ProvidePresenterFactory.create(module));
            // Here the shared NetDiskManager provider comes before the presenter provider, the
            // reverse of the file-list and directory-list injectors. The
            // NetdiskBaseTranslucentActivity level injects nothing.
            this.activityInjector =
                    UploadingActivityMembersInjector.create(MembersInjectors.<NetdiskBaseTranslucentActivity>noOp(),
                            UiComponentImpl.this.netDiskSdkProvider,
                            presenterProvider);
            this.uploadPresenterInjector =
                    UploadPresenterImpl_MembersInjector.create(UiComponentImpl.this.appContext,
                            UiComponentImpl.this.netDiskSdkProvider,
                            UiComponentImpl.this.localFileUtilProvider);
            this.uploadingPresenterInjector =
                    UploadingPresenterImpl_MembersInjector.create(UiComponentImpl.this.netDiskSdkProvider);
            this.localFileUtilInjector =
                    LocalFileUtil_MembersInjector.create(UiComponentImpl.this.appContext,
                            UiComponentImpl.this.userIdProvider);
            this.fileViewHolderInjector =
                    ListViewHolderMembersInjector.create(MembersInjectors.<IFileAdapter.DentryViewHolder>noOp(),
                            UiComponentImpl.this.netDiskSdkProvider);
            this.uploadingVhInjector =
                    UploadingViewHolderMembersInjector.create(MembersInjectors.<RecyclerView.ViewHolder>noOp(),
                            UiComponentImpl.this.netDiskSdkProvider);
            this.fileAdapterInjector =
                    FileListAdapterMembersInjector.create(MembersInjectors.<RecyclerView.Adapter<IFileAdapter.DentryViewHolder>>noOp(),
                            UiComponentImpl.this.dentryThumbnailProvider);
            this.dentryStackPresenterInjector =
                    DentryStackPresenterImpl_MembersInjector.create(UiComponentImpl.this.netDiskSdkProvider);
            this.fileListPresenterInjector =
                    FileListPresenterImpl_MembersInjector.create(UiComponentImpl.this.netDiskSdkProvider);
            this.chooseActivityInjector =
                    ChooseNetDiskFileMembersInjector.create(MembersInjectors.<NetdiskBaseActivity>noOp(),
                            UiComponentImpl.this.localFileUtilProvider);
        }

        /**
         * Injects the activity and hands back the same instance.
         */
        @Override
        public UploadingActivity inject(UploadingActivity activity) {
            activityInjector.injectMembers(activity);
            return activity;
        }
    }

    /**
     * Subcomponent for one DirectoryListActivity. DirectoryListPresenterFactory sits behind a
     * ScopedProvider, so a single DentryStackPresenterImpl serves the activity for the life of
     * this subcomponent.
     */
    private final class DirectoryListComponentImpl implements DirectoryListSubcomponent {
        private final DirectoryListModule module;
        private Provider<DentryStackPresenter> presenterProvider;
        private MembersInjector<DirectoryListActivity> activityInjector;
        private MembersInjector<UploadPresenterImpl> uploadPresenterInjector;
        private MembersInjector<UploadingPresenterImpl> uploadingPresenterInjector;
        private MembersInjector<LocalFileUtil> localFileUtilInjector;
        private MembersInjector<FileListAdapter_List.FileViewHolder> fileViewHolderInjector;
        private MembersInjector<UploadingAdapter.VH> uploadingVhInjector;
        private MembersInjector<FileListAdapter> fileAdapterInjector;
        private MembersInjector<DentryStackPresenterImpl> dentryStackPresenterInjector;
        private MembersInjector<FileListPresenterImpl> fileListPresenterInjector;
        private MembersInjector<ChooseNetDiskFileActivity> chooseActivityInjector;

        /**
         * A null module is rejected with a NullPointerException before initInjectors runs.
         */
        private DirectoryListComponentImpl(DirectoryListModule module) {
            if (module == null) {
                throw new NullPointerException();
            }
            this.module = module;
            initInjectors();
        }

        private void initInjectors() {
            // Created before activityInjector, which captures this provider.
            this.presenterProvider =
                    ScopedProvider.create(DirectoryListPresenterFactory.create(module));
            // The activity gets the scoped presenter and the shared NetDiskManager; the
            // NetdiskBaseActivity level adds nothing.
            this.activityInjector =
                    DirectoryListMembersInjector.create(MembersInjectors.<NetdiskBaseActivity>noOp(),
                            presenterProvider,
                            UiComponentImpl.this.netDiskSdkProvider);
            this.uploadPresenterInjector =
                    UploadPresenterImpl_MembersInjector.create(UiComponentImpl.this.appContext,
                            UiComponentImpl.this.netDiskSdkProvider,
                            UiComponentImpl.this.localFileUtilProvider);
            this.uploadingPresenterInjector =
                    UploadingPresenterImpl_MembersInjector.create(UiComponentImpl.this.netDiskSdkProvider);
            this.localFileUtilInjector =
                    LocalFileUtil_MembersInjector.create(UiComponentImpl.this.appContext,
                            UiComponentImpl.this.userIdProvider);
            this.fileViewHolderInjector =
                    ListViewHolderMembersInjector.create(MembersInjectors.<IFileAdapter.DentryViewHolder>noOp(),
                            UiComponentImpl.this.netDiskSdkProvider);
            this.uploadingVhInjector =
                    UploadingViewHolderMembersInjector.create(MembersInjectors.<RecyclerView.ViewHolder>noOp(),
                            UiComponentImpl.this.netDiskSdkProvider);
            this.fileAdapterInjector =
                    FileListAdapterMembersInjector.create(MembersInjectors.<RecyclerView.Adapter<IFileAdapter.DentryViewHolder>>noOp(),
                            UiComponentImpl.this.dentryThumbnailProvider);
            this.dentryStackPresenterInjector =
                    DentryStackPresenterImpl_MembersInjector.create(UiComponentImpl.this.netDiskSdkProvider);
            this.fileListPresenterInjector =
                    FileListPresenterImpl_MembersInjector.create(UiComponentImpl.this.netDiskSdkProvider);
            this.chooseActivityInjector =
                    ChooseNetDiskFileMembersInjector.create(MembersInjectors.<NetdiskBaseActivity>noOp(),
                            UiComponentImpl.this.localFileUtilProvider);
        }

        /**
         * Injects the directory list activity and returns the same instance.
         */
        @Override
        public DirectoryListActivity injectDirectoryList(DirectoryListActivity directoryListActivity) {
            activityInjector.injectMembers(directoryListActivity);
            return directoryListActivity;
        }
    }

    /**
     * Subcomponent for one FileListContent view, whose FrameLayout supertype has nothing injected.
     */
    private final class FileListContentComponentImpl implements FileListContentSubcomponent {
        private final FileListContentModule module;
        private Provider<FileListViewPresenter> presenterProvider;
        private MembersInjector<FileListContent> contentInjector;
        private MembersInjector<UploadPresenterImpl> uploadPresenterInjector;
        private MembersInjector<UploadingPresenterImpl> uploadingPresenterInjector;
        private MembersInjector<LocalFileUtil> localFileUtilInjector;
        private MembersInjector<FileListAdapter_List.FileViewHolder> fileViewHolderInjector;
        private MembersInjector<UploadingAdapter.VH> uploadingVhInjector;
        private MembersInjector<FileListAdapter> fileAdapterInjector;
        private MembersInjector<DentryStackPresenterImpl> dentryStackPresenterInjector;
        private MembersInjector<FileListPresenterImpl> fileListPresenterInjector;
        private MembersInjector<ChooseNetDiskFileActivity> chooseActivityInjector;

        /**
         * A null module is rejected with a NullPointerException before any injector is built.
         */
        private FileListContentComponentImpl(FileListContentModule module) {
            if (module == null) {
                throw new NullPointerException();
            }
            this.module = module;
            initInjectors();
        }

        private void initInjectors() {
            // This factory is not wrapped in ScopedProvider, so each get on presenterProvider
            // calls the module again and builds a new FileListPresenterImpl.
            this.presenterProvider =
                    FileListContentPresenterFactory.create(module);
            // The view receives the presenter provider and the shared NetDiskManager.
            this.contentInjector =
                    FileListContent_MembersInjector.create(MembersInjectors.<FrameLayout>noOp(),
                            presenterProvider,
                            UiComponentImpl.this.netDiskSdkProvider);
            this.uploadPresenterInjector =
                    UploadPresenterImpl_MembersInjector.create(UiComponentImpl.this.appContext,
                            UiComponentImpl.this.netDiskSdkProvider,
                            UiComponentImpl.this.localFileUtilProvider);
            this.uploadingPresenterInjector =
                    UploadingPresenterImpl_MembersInjector.create(UiComponentImpl.this.netDiskSdkProvider);
            this.localFileUtilInjector =
                    LocalFileUtil_MembersInjector.create(UiComponentImpl.this.appContext,
                            UiComponentImpl.this.userIdProvider);
            this.fileViewHolderInjector =
                    ListViewHolderMembersInjector.create(MembersInjectors.<IFileAdapter.DentryViewHolder>noOp(),
                            UiComponentImpl.this.netDiskSdkProvider);
            this.uploadingVhInjector =
                    UploadingViewHolderMembersInjector.create(MembersInjectors.<RecyclerView.ViewHolder>noOp(),
                            UiComponentImpl.this.netDiskSdkProvider);
            this.fileAdapterInjector =
                    FileListAdapterMembersInjector.create(MembersInjectors.<RecyclerView.Adapter<IFileAdapter.DentryViewHolder>>noOp(),
                            UiComponentImpl.this.dentryThumbnailProvider);
            this.dentryStackPresenterInjector =
                    DentryStackPresenterImpl_MembersInjector.create(UiComponentImpl.this.netDiskSdkProvider);
            this.fileListPresenterInjector =
                    FileListPresenterImpl_MembersInjector.create(UiComponentImpl.this.netDiskSdkProvider);
            this.chooseActivityInjector =
                    ChooseNetDiskFileMembersInjector.create(MembersInjectors.<NetdiskBaseActivity>noOp(),
                            UiComponentImpl.this.localFileUtilProvider);
        }

        /**
         * Injects the content view and returns the same instance for chaining.
         */
        @Override
        public FileListContent injectContent(FileListContent fileListContent) {
            contentInjector.injectMembers(fileListContent);
            return fileListContent;
        }
    }
}
