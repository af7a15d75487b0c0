package com.nd.sdp.star.starmodule.dao;

/**
 * The result of a StarRequest, on the main thread.
 */
public interface StarCallback<T> {

    void onSuccess(T result);

    void onFail(Exception e);
}
