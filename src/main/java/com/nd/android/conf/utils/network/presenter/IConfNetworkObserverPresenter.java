/*
 * Contract for watching the network: register with a detection worker, unregister, or check once
 * with a check worker.
 */
package com.nd.android.conf.utils.network.presenter;

public interface IConfNetworkObserverPresenter {

    void register(ConfNetworkObserverPresenter.INetDetectionWorker worker);

    void unregister();

    void checkNetwork(ConfNetworkObserverPresenter.ICheckNetWorker worker);
}
