// Stand-in for the IM plug-in SDK (com.nd.android.sdp.im_plugin_sdk, outside code): a host screen that plug-ins read values from and write values to.
package com.nd.android.sdp.im_plugin_sdk;

public interface PluginClass {
    Object get(String key);

    void put(String key, Object value);
}
