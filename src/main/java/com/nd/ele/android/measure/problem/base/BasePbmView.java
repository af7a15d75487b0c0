package com.nd.ele.android.measure.problem.base;

/**
 * A view of the answering pages.
 */
public interface BasePbmView<P> {
}
