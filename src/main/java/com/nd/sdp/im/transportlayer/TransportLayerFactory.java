/*
 * Process-wide holder of one TransportManager, created eagerly with the class, so every caller of
 * getTransportManager gets that same instance.
 */
package com.nd.sdp.im.transportlayer;

import com.nd.sdp.im.transportlayer.innnerManager.TransportManager;

/**
 * 传输层入口
 */
public final class TransportLayerFactory {
    private static final TransportLayerFactory INSTANCE = new TransportLayerFactory();
    private final TransportManager mTransportManager = new TransportManager();

    private TransportLayerFactory() {
    }

    public static TransportLayerFactory getInstance() {
        return INSTANCE;
    }

    public TransportManager getTransportManager() {
        return mTransportManager;
    }
}
