/*
 * Contract to register a flag callback with a context and to unregister it again.
 */
package com.nd.conference.presenter;

import android.content.Context;

/**
 * 距离传感器：1 贴近，2 离开
 */
public interface IInfraredSensors {

    interface IInfraredSensors_callback {
        void callBack(int flag);
    }

    void register(Context context, IInfraredSensors_callback callback);

    void unregister();
}
