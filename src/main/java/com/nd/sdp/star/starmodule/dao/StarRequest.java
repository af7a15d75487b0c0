package com.nd.sdp.star.starmodule.dao;

/**
 * Work that StarCommandHelper runs off the main thread.
 */
public interface StarRequest<T> {

    T execute() throws Exception;
}
