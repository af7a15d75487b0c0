/*
 * Mirrors the production graph but binds the remote data source from FakeRemoteDataSourceModule,
 * so the repository is given the fake module's source. Preferences, the mapper helper and NetApi
 * still come from AppModule. The Builder, initialize and the accessors work the same way, with
 * each ScopedProvider keeping one instance per component. No context binding is created, because
 * the fake factory takes none.
 */
package com.nd.android.homework.di;

import android.content.SharedPreferences;

import com.nd.android.homework.di.module.FakeRemoteDataSourceModule;
import com.nd.android.homework.di.module.FakeRemoteDataSourceModule_ProvideRemoteDataSourceFactory;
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

public final class DaggerAppTestComponent implements AppTestComponent {
    private Provider<SharedPreferences> provideSharedPreferencesProvider;
    private Provider<IRemoteDataSource> provideRemoteDataSourceProvider;
    private MembersInjector<HomeworkRepository> homeworkRepositoryMembersInjector;
    private Provider<HomeworkRepository> homeworkRepositoryProvider;
    private Provider<ObjectMapperUtils> provideOjectMapperUtilsProvider;
    private Provider<NetApi> provideNetApiProvider;
    private MembersInjector<RemoteDataSource> remoteDataSourceMembersInjector;

    private DaggerAppTestComponent(Builder builder) {
        // Only build() reaches this private constructor, so builder is never null; the assert runs
        // only when assertions are enabled.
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
        // The fake factory takes only its module, so unlike the production graph no context
        // provider has to exist before this step.
        this.provideRemoteDataSourceProvider =
                ScopedProvider.create(
                        FakeRemoteDataSourceModule_ProvideRemoteDataSourceFactory.create(
                                builder.fakeRemoteDataSourceModule));
        // Uses the same scoped provider as the factory below, so the injected field and the
        // constructor argument share one fake instance.
        this.homeworkRepositoryMembersInjector =
                HomeworkRepository_MembersInjector.create(provideRemoteDataSourceProvider);
        this.homeworkRepositoryProvider =
                ScopedProvider.create(
                        HomeworkRepository_Factory.create(
                                homeworkRepositoryMembersInjector, provideRemoteDataSourceProvider));
        this.provideOjectMapperUtilsProvider =
                ScopedProvider.create(AppModule_ProvideOjectMapperUtilsFactory.create(builder.appModule));
        // NetApi still comes from AppModule, so a RemoteDataSource injected in test mode gets the
        // real NetApi, one per component.
        this.provideNetApiProvider = ScopedProvider.create(AppModule_ProvideNetApiFactory.create(builder.appModule));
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
        remoteDataSourceMembersInjector.injectMembers(remoteDataSource);
    }

    public static final class Builder {
        private AppModule appModule;
        private FakeRemoteDataSourceModule fakeRemoteDataSourceModule;

        private Builder() {
        }

        /**
         * Returns AppTestComponent, and AppComponentFactory stores the result in an AppComponent
         * field, so the test interface has to stay assignable to AppComponent.
         */
        public AppTestComponent build() {
            if (appModule == null) {
                throw new IllegalStateException("appModule must be set");
            }
            // Defaults the fake module the same way the production builder defaults the real one,
            // which leaves appModule as the only mandatory input.
            if (fakeRemoteDataSourceModule == null) {
                this.fakeRemoteDataSourceModule = new FakeRemoteDataSourceModule();
            }
            return new DaggerAppTestComponent(this);
        }

        public Builder appModule(AppModule appModule) {
            if (appModule == null) {
                throw new NullPointerException("appModule");
            }
            this.appModule = appModule;
            return this;
        }

        /**
         * Lets a test pass its own configured fake module; null is rejected at once instead of at
         * build().
         */
        public Builder fakeRemoteDataSourceModule(FakeRemoteDataSourceModule fakeRemoteDataSourceModule) {
            if (fakeRemoteDataSourceModule == null) {
                throw new NullPointerException("fakeRemoteDataSourceModule");
            }
            this.fakeRemoteDataSourceModule = fakeRemoteDataSourceModule;
            return this;
        }
    }
}
