/*
 * Relays network change events to a conference screen and runs a one-time network check before
 * joining. The constructor seeds lastConnectivityStatus from NetworkChecker. register then builds
 * a BusWrapper whose post method receives events from a new NetworkEvents instance, filters
 * repeated connectivity changes through continuePost, and forwards them and Wi-Fi signal changes
 * to the given worker. unregister stops NetworkEvents only if register created it. checkNetwork is
 * separate from the event flow: it queries NetworkChecker once and either calls ok directly or
 * shows a dialog whose buttons choose between ok and cancel.
 */
package com.nd.android.conf.utils.network.presenter;

import android.content.Context;

import com.justalk.cloud.sample.android.R;
import com.nd.android.conf.utils.network.NetworkChecker;
import com.nd.android.conf.utils.network.NetworkEvents;
import com.nd.android.conf.utils.network.constants.ConnectivityStatus;
import com.nd.android.conf.utils.network.event.ConnectivityChanged;
import com.nd.android.conf.utils.network.event.WifiSignalStrengthChanged;
import com.nd.common.widget.snacktoast.RemindUtils;
import com.nd.conference.dialog.CreateConferenceDialog;
import com.nd.video.triggerevent.AppFactoryDataAnalysis;
import com.nd.video.utils.DebugUtils;

public class ConfNetworkObserverPresenter implements IConfNetworkObserverPresenter {

    private NetworkEvents networkEvents;
    private NetworkEvents.BusWrapper busWrapper;

    /**
     * Placeholder only; the constructor always replaces it.
     */
    private ConnectivityStatus lastConnectivityStatus = ConnectivityStatus.WIFI_CONNECTED;
    private Context ctx;
    private NetworkChecker networkChecker;
    private CreateConferenceDialog dialog;

    public ConfNetworkObserverPresenter(Context ctx) {
        this.ctx = ctx;
        networkChecker = new NetworkChecker(ctx);

        // Anything that is not Wi-Fi, including no connection at all, is recorded as
        // MOBILE_CONNECTED, so the first offline event after construction still counts as a
        // change.
        if(networkChecker.isWifi(ctx)) {
            lastConnectivityStatus = ConnectivityStatus.WIFI_CONNECTED;
        } else {
            lastConnectivityStatus = ConnectivityStatus.MOBILE_CONNECTED;
        }
    }

    @Override
    public void register(final INetDetectionWorker iNetDetectionWorker) {

        // NetworkEvents delivers through this wrapper instead of a real bus; register and
        // unregister only log, and post does all the dispatching.
        busWrapper = new NetworkEvents.BusWrapper(){

            @Override
            public void register(Object target) {
                DebugUtils.logd("ConfNetworkObserverPresenter", "ConfNetworkObserverPresenter register");
            }

            @Override
            public void unregister(Object target) {
                DebugUtils.logd("ConfNetworkObserverPresenter", "ConfNetworkObserverPresenter unregister");
            }

            @Override
            public void post(Object target) {
                DebugUtils.logd("ConfNetworkObserverPresenter", "ConfNetworkObserverPresenter post");
                // Exceptions thrown by the worker callbacks are caught and printed here, so they
                // do not escape into NetworkEvents.
                try {

                    if (target instanceof ConnectivityChanged) {
                        DebugUtils.logd("ConfNetworkObserverPresenter", "ConfNetworkObserverPresenter ConnectivityChanged");
                        ConnectivityStatus tempConnectivityStatus = ((ConnectivityChanged) target).getConnectivityStatus();
                        //don't post repeated status
                        if (continuePost(tempConnectivityStatus)) {
                            iNetDetectionWorker.onConnectivityStatusChanged(tempConnectivityStatus);
                        }

                        // Updated even when the post was suppressed, so the next comparison is
                        // against the latest reported state, not the last forwarded one.
                        lastConnectivityStatus = tempConnectivityStatus;

                    } else if (target instanceof WifiSignalStrengthChanged) {
                        DebugUtils.logd("ConfNetworkObserverPresenter", "ConfNetworkObserverPresenter WifiSignalStrengthChanged");

                        WifiSignalStrengthChanged wifiSignalStrenghChanged = (WifiSignalStrengthChanged) target;
                        // Signal strength changes are forwarded every time, with no deduplication.
                        iNetDetectionWorker.onWifiSignalStrengthChanged(wifiSignalStrenghChanged);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        networkEvents = new NetworkEvents(ctx, busWrapper);
        networkEvents.register();
    }

    @Override
    public void unregister() {
        // Calling unregister before register does nothing, because networkEvents is only created
        // in register.
        if (networkEvents != null) {
            networkEvents.unregister();
        }
    }

    /**
     * True only when curStatus differs from the last status and the change is not between the two
     * Wi-Fi states. For example, last WIFI_CONNECTED with current WIFI_CONNECTED_HAS_NO_INTERNET
     * fails the first clause and is suppressed; last MOBILE_CONNECTED with current WIFI_CONNECTED
     * passes all three clauses and is posted.
     */
    private boolean continuePost(ConnectivityStatus curStatus) {
        return (lastConnectivityStatus != ConnectivityStatus.WIFI_CONNECTED || (curStatus != ConnectivityStatus.WIFI_CONNECTED && curStatus != ConnectivityStatus.WIFI_CONNECTED_HAS_NO_INTERNET))
                && (lastConnectivityStatus != ConnectivityStatus.WIFI_CONNECTED_HAS_NO_INTERNET || (curStatus != ConnectivityStatus.WIFI_CONNECTED && curStatus != ConnectivityStatus.WIFI_CONNECTED_HAS_NO_INTERNET))
                && (lastConnectivityStatus != curStatus)
                ;
    }

    /**
     * 检查网络状态
     * @param iWorker 事件回调
     */
    @Override
    public void checkNetwork(final ICheckNetWorker iWorker) {

        // With a null context no dialog is shown, and neither ok nor cancel is called.
        if(ctx != null) {
            if(networkChecker == null) {
                networkChecker = new NetworkChecker(ctx);
            }

            if(networkChecker.isOnline(ctx)) {
                if(networkChecker.isWifi(ctx)) {
                    // Wi-Fi proceeds immediately, after recording the network type as an analytics
                    // event.
                    AppFactoryDataAnalysis.triggerEvent(ctx,"vcc_voip_net", "wifi");
                    if(iWorker != null) {
                        iWorker.ok();
                    }
                } else {
                    AppFactoryDataAnalysis.triggerEvent(ctx, "vcc_voip_net", "wwan");
                    // On mobile data the user must confirm: the positive button calls ok and the
                    // cancel button calls cancel.
                    RemindUtils.instance.showMaterialDialog(ctx, R.string.conf_device_net_title, R.string.conf_device_continue_use_in_unwifi, R.string.conf_device_net_iget,
                        new RemindUtils.IOnClickListener(){
                            @Override
                            public void onClick() {
                                if(iWorker != null) {
                                    iWorker.ok();
                                }
                            }
                        }, R.string.conf_common_cancle, new RemindUtils.IOnClickListener() {
                            @Override
                            public void onClick() {
                                if(iWorker != null) {
                                    iWorker.cancel();
                                }
                            }
                        });
                }
            } else {
                // Offline gets a single-button dialog, since -1 and null leave out the second
                // button. That button cancels, so ok is never reached.
                RemindUtils.instance.showMaterialDialog(ctx, R.string.conf_device_net_title, R.string.conf_device_net_error, R.string.conf_device_net_iget,
                        new RemindUtils.IOnClickListener(){
                            @Override
                            public void onClick() {
                                if(iWorker != null) {
                                    iWorker.cancel();
                                }
                            }
                        }, -1, null);
            };
        }
    }

    /**
     * Result of checkNetwork; at most one method runs per check, and none when the context is
     * null.
     */
    public interface ICheckNetWorker {
        void ok();
        void cancel();
    }

    /**
     * Receives events after register; onConnectivityStatusChanged is only called for changes that
     * pass continuePost.
     */
    public interface INetDetectionWorker {
        void onConnectivityStatusChanged(ConnectivityStatus connectivityStatus);
        void onWifiSignalStrengthChanged(WifiSignalStrengthChanged wifiSignalStrengthChanged);
    }

}
