// Stand-in for the React Native wrapper (an engine, not rebuilt): the event center of React components; none run here.
package com.nd.android.react.wrapper.core.event;

import com.nd.smartcan.frame.event.IEventCenterManager;

public final class ReactEventCenterManager implements IEventCenterManager {

    private static final ReactEventCenterManager INSTANCE = new ReactEventCenterManager();

    private ReactEventCenterManager() {
    }

    public static ReactEventCenterManager getInstance() {
        return INSTANCE;
    }
}
