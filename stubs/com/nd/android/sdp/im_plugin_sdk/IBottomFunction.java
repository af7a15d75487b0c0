// Stand-in for the IM plug-in SDK (com.nd.android.sdp.im_plugin_sdk, outside code): a function of the chat's bottom panel, an icon with a name that acts when tapped.
package com.nd.android.sdp.im_plugin_sdk;

import android.content.Context;
import android.support.v4.app.Fragment;

public interface IBottomFunction {
    int getIcon();

    String getName(Context context);

    /** Tapped in the chat shown by that fragment. */
    void onClick(Fragment chat);
}
