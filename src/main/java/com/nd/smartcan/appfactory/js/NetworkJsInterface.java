/*
 * Exposes a synchronous JavaScript-callable method under the module name sdp.network that reports
 * the active connection type as WiFi, WWAN or Unknown. getEntryName returns that module name.
 * getStatus reads the active network from ConnectivityManager and maps its type name to one of the
 * three labels.
 */
package com.nd.smartcan.appfactory.js;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONObject;

/**
 * Network
 */
public class NetworkJsInterface implements IJsModule {

    /**
     * 请勿修改,除非修改了jsmodule
     */
    public static final String MODULE_NAME = "sdp.network";
    private static final String TAG = "NetworkJsInterface";

    public static final String NETWORK_TYPE_WIFI = "WiFi";
    public static final String NETWORK_TYPE_WWAN = "WWAN";

    public static final String NETWORK_TYPE_UNKNOWN = "Unknown";

    @JsMethod(sync = true)
    public String getStatus(INativeContext iNativeContext, JSONObject jParas) {
        ConnectivityManager connectivityManager = (ConnectivityManager) iNativeContext.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Unknown is the default. It is kept when the connectivity service is missing, when there
        // is no active network, or when that network is not connected.
        String connectStatus = NETWORK_TYPE_UNKNOWN;
        if ( connectivityManager != null ) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if ( networkInfo != null && networkInfo.isConnected() ) {
                String typeName = networkInfo.getTypeName();
                // Type names are compared ignoring case. For example, "wifi" gives WiFi, "MOBILE"
                // gives WWAN, and "ETHERNET" falls through to Unknown.
                if ( "WIFI".equalsIgnoreCase(typeName) ) {
                    connectStatus = NETWORK_TYPE_WIFI;
                } else if ( "MOBILE".equalsIgnoreCase(typeName) ) {
                    connectStatus = NETWORK_TYPE_WWAN;
                } else {
                    connectStatus = NETWORK_TYPE_UNKNOWN;
                }
            }
        }

        return connectStatus;
    }

    /*****************************************************************************************
     * 以下方法无需修改
     ***************************************************************************************/
    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }

}
