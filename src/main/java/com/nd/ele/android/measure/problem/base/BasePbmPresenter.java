package com.nd.ele.android.measure.problem.base;

/**
 * A presenter of the answering pages.
 */
public interface BasePbmPresenter {

    void start();

    void unSubscribe();
}
