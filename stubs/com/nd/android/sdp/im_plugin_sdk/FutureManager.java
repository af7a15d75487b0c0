// Stand-in for the IM plug-in SDK (com.nd.android.sdp.im_plugin_sdk, outside code): plug-in work that waits for the user's next touch on a host screen; no plug-in is loaded here, so none waits.
package com.nd.android.sdp.im_plugin_sdk;

public enum FutureManager {
    INSTANCE;

    public void onUserInteraction(PluginClass host) {
    }
}
