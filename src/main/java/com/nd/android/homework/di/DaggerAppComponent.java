/*
 * Wires the production graph by building a provider for each binding from AppModule and
 * RemoteDataSourceModule factories. The Builder collects the modules and build() constructs the
 * component, whose initialize creates every provider once, in dependency order. The accessors then
 * only call get() or injectMembers, and each ScopedProvider keeps one instance per component.
 */
package com.nd.android.homework.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.android.homework.di.module.RemoteDataSourceModule;
import com.nd.android.homework.di.module.RemoteDataSourceModule_ProvideRemoteDataSourceFactory;
import com.nd.android.homework.model.HomeworkRepository;
import com.nd.android.homework.model.HomeworkRepository_Factory;
import com.nd.android.homework.model.HomeworkRepository_MembersInjector;
import com.nd.android.homework.model.remote.IRemoteDataSource;
import com.nd.android.homework.model.remote.NetApi;
import com.nd.android.homework.model.remote.RemoteDataSource;
import com.nd.android.homework.model.remote.RemoteDataSource_MembersInjector;
import com.nd.sdp.android.webstorm.utils.ObjectMapperUtils;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
    private Provider<SharedPreferences> provideSharedPreferencesProvider;
    private Provider<Context> provideContextProvider;
    private MembersInjector<HomeworkRepository> homeworkRepositoryMembersInjector;
    private Provider<IRemoteDataSource> provideRemoteDataSourceProvider;
    private Provider<HomeworkRepository> homeworkRepositoryProvider;
    private Provider<ObjectMapperUtils> provideOjectMapperUtilsProvider;
    private Provider<NetApi> provideNetApiProvider;
    private MembersInjector<RemoteDataSource> remoteDataSourceMembersInjector;

    private DaggerAppComponent(Builder builder) {
        // The constructor is private and only build() calls it, so builder is never null here; the
        // assert runs only when assertions are enabled.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.provideSharedPreferencesProvider =
                ScopedProvider.create(AppModule_ProvideSharedPreferencesFactory.create(builder.appModule));
        this.provideContextProvider =
                ScopedProvider.create(AppModule_ProvideContextFactory.create(builder.appModule));
        // The remote source factory needs the context provider, so provideContextProvider must be
        // assigned above this step; reordering would pass null into the factory.
        this.provideRemoteDataSourceProvider =
                ScopedProvider.create(
                        RemoteDataSourceModule_ProvideRemoteDataSourceFactory.create(
                                builder.remoteDataSourceModule, provideContextProvider));
        // The repository receives the remote source both through its members injector and as a
        // factory argument; both use the same scoped provider, so both see one instance.
        this.homeworkRepositoryMembersInjector =
                HomeworkRepository_MembersInjector.create(provideRemoteDataSourceProvider);
        // Created after its two inputs exist; as a ScopedProvider it builds the repository on the
        // first homeworkRepository() call and returns that same object afterwards.
        this.homeworkRepositoryProvider =
                ScopedProvider.create(
                        HomeworkRepository_Factory.create(
                                homeworkRepositoryMembersInjector, provideRemoteDataSourceProvider));
        this.provideOjectMapperUtilsProvider =
                ScopedProvider.create(AppModule_ProvideOjectMapperUtilsFactory.create(builder.appModule));
        this.provideNetApiProvider = ScopedProvider.create(AppModule_ProvideNetApiFactory.create(builder.appModule));
        // Backed by the scoped NetApi provider, so every RemoteDataSource injected through this
        // component shares a single NetApi.
        this.remoteDataSourceMembersInjector =
                RemoteDataSource_MembersInjector.create(provideNetApiProvider);
    }

    @Override
    public SharedPreferences sharedPreferences() {
        return provideSharedPreferencesProvider.get();
    }

    @Override
    public HomeworkRepository homeworkRepository() {
        return homeworkRepositoryProvider.get();
    }

    @Override
    public ObjectMapperUtils objectMapperUtils() {
        return provideOjectMapperUtilsProvider.get();
    }

    @Override
    public void inject(RemoteDataSource remoteDataSource) {
        // Fills the injectable fields of a RemoteDataSource the caller already built; it creates
        // nothing itself.
        remoteDataSourceMembersInjector.injectMembers(remoteDataSource);
    }

    public static final class Builder {
        private AppModule appModule;
        private RemoteDataSourceModule remoteDataSourceModule;

        private Builder() {
        }

        /**
         * AppModule only has a constructor that takes a context, so build() fails fast without it,
         * while a missing RemoteDataSourceModule is created with its no-argument constructor.
         */
        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException("appModule must be set");
            }
            if (remoteDataSourceModule == null) {
                this.remoteDataSourceModule = new RemoteDataSourceModule();
            }
            return new DaggerAppComponent(this);
        }

        /**
         * Rejects null immediately, so the error points at the call that passed it rather than at
         * build().
         */
        public Builder appModule(AppModule appModule) {
            if (appModule == null) {
                throw new NullPointerException("appModule");
            }
            this.appModule = appModule;
            return this;
        }

        public Builder remoteDataSourceModule(RemoteDataSourceModule remoteDataSourceModule) {
            if (remoteDataSourceModule == null) {
                throw new NullPointerException("remoteDataSourceModule");
            }
            this.remoteDataSourceModule = remoteDataSourceModule;
            return this;
        }
    }
}
