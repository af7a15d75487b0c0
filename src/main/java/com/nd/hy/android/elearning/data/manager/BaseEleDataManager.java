/*
 * Base for the e-learning data managers. It lazily builds two static API clients through
 * BaseManager's adapter, shared by every subclass. It also supplies the IO scheduler to fetch on
 * and the current user from UCManagerUtil.
 */
package com.nd.hy.android.elearning.data.manager;

import com.nd.hy.android.elearning.data.protocol.ClientApi;
import com.nd.hy.android.elearning.data.protocol.OldClientApi;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.sdp.android.module.mutual.manager.BaseManager;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The e-learning project service's clients (the study home's service, elearning/host), the signed-in
 * user and the scheduler the managers fetch on.
 */
public abstract class BaseEleDataManager {

    /**
     * Static, so one instance of each client serves all manager subclasses for the process.
     */
    private static ClientApi sClientApi;
    private static OldClientApi sOldClientApi;

    /**
     * Synchronized on the class, so two threads cannot each create a client. BaseManager.adapter()
     * must be ready before the first call.
     */
    protected static synchronized ClientApi getClientApi() {
        if (sClientApi == null) {
            sClientApi = BaseManager.adapter().create(ClientApi.class);
        }
        return sClientApi;
    }

    protected static synchronized OldClientApi getOldClientApi() {
        if (sOldClientApi == null) {
            sOldClientApi = BaseManager.adapter().create(OldClientApi.class);
        }
        return sOldClientApi;
    }

    /**
     * Protected and overridable, for example with a test scheduler. By default it returns the IO
     * scheduler.
     */
    protected Scheduler getScheduler() {
        return Schedulers.io();
    }

    protected UCManagerUtil getUserProvider() {
        return UCManagerUtil.INSTANCE;
    }

    /**
     * Reads the id on every call, so it reflects whoever is signed in at call time.
     */
    protected String getUserId() {
        return getUserProvider().getUserId();
    }
}
