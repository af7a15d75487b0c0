/*
 * Bus event that holds only a context and carries no signal value.
 */
package com.nd.android.conf.utils.network.event;

import android.content.Context;

public class WifiSignalStrengthChanged {

    private final Context context;

    public WifiSignalStrengthChanged(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
