package com.nd.ele.android.view.base.lazy;

/**
 * A page told when it starts or resumes once its components are ready.
 */
public interface IReadyCallback {

    void onHandleReadyStart();

    void onHandleReadyResume();
}
