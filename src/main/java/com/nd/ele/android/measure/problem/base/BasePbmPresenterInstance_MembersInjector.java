/*
 * Fills the problem-service field of a BasePbmPresenterInstance from a Provider. create wraps the
 * provider, and injectMembers asks it for a value on every call. A null target is rejected with a
 * NullPointerException.
 */
package com.nd.ele.android.measure.problem.base;

import com.nd.hy.android.ele.exam.data.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasePbmPresenterInstance_MembersInjector implements MembersInjector<BasePbmPresenterInstance> {
    private final Provider<DataLayer.ProblemService> mProblemServiceProvider;

    public BasePbmPresenterInstance_MembersInjector(
            Provider<DataLayer.ProblemService> mProblemServiceProvider) {
        assert mProblemServiceProvider != null;
        this.mProblemServiceProvider = mProblemServiceProvider;
    }

    @Override
    public void injectMembers(BasePbmPresenterInstance instance) {
        if (instance == null) {
            throw new java.lang.NullPointerException("Cannot inject members into a null reference");
        }
        // The field is package-private, which lets this class, in the same package, assign it
        // directly.
        instance.mProblemService = mProblemServiceProvider.get();
    }

    public static MembersInjector<BasePbmPresenterInstance> create(
            Provider<DataLayer.ProblemService> mProblemServiceProvider) {
        return new BasePbmPresenterInstance_MembersInjector(mProblemServiceProvider);
    }
}
