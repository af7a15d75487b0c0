/*
 * Builds the enroll dependency graph from an EnrollDataModule and hands out one EnrollApi and one
 * EnrollGatewayApi per graph. The Builder must receive the module before build. Each service is
 * created by the module on its first request and cached after that.
 */
package com.nd.hy.android.enroll.depend;

import com.nd.hy.android.enroll.client.EnrollApi;
import com.nd.hy.android.enroll.client.EnrollGatewayApi;

import dagger.internal.Factory;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * This is generated code. Please do not modify
 */
public final class DaggerEnrollDataComponent implements EnrollDataComponent {
  private Provider<EnrollApi> provideEnrollApiProvider;
  private Provider<EnrollGatewayApi> provideEnrollGatewayApiProvider;

  private DaggerEnrollDataComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // ScopedProvider caches the first result, so provideEnrollApi runs once per component however
    // often getEnrollApi is called; the factory reads the module from the builder when it is first
    // called.
    this.provideEnrollApiProvider = ScopedProvider.create(new Factory<EnrollApi>() {
      @Override
      public EnrollApi get() {
        return builder.enrollDataModule.provideEnrollApi();
      }
    });
    this.provideEnrollGatewayApiProvider = ScopedProvider.create(new Factory<EnrollGatewayApi>() {
      @Override
      public EnrollGatewayApi get() {
        return builder.enrollDataModule.provideEnrollGatewayApi();
      }
    });
  }

  @Override
  public EnrollApi getEnrollApi() {
    return provideEnrollApiProvider.get();
  }

  @Override
  public EnrollGatewayApi getEnrollGatewayApi() {
    return provideEnrollGatewayApiProvider.get();
  }

  public static final class Builder {
    private EnrollDataModule enrollDataModule;

    private Builder() {
    }

    public EnrollDataComponent build() {
      // build fails fast without a module, rather than failing at the first service request.
      if (enrollDataModule == null) {
        throw new IllegalStateException("enrollDataModule must be set");
      }
      return new DaggerEnrollDataComponent(this);
    }

    public Builder enrollDataModule(EnrollDataModule enrollDataModule) {
      // A null module is rejected here, so build's check only catches a module that was never set.
      if (enrollDataModule == null) {
        throw new NullPointerException("enrollDataModule");
      }
      this.enrollDataModule = enrollDataModule;
      return this;
    }
  }
}
