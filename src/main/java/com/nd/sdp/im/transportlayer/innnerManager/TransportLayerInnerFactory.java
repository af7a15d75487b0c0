/*
 * Singleton holder of the transport's internal shared objects: one pending-packet pool for the
 * whole process, and the timeout observer.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.packet.container.AckingPacketPool;
import com.nd.sdp.im.transportlayer.packet.container.IAckingPacketPool;

/**
 * 传输层内部对象
 */
public final class TransportLayerInnerFactory {
    private static final TransportLayerInnerFactory INSTANCE = new TransportLayerInnerFactory();
    private final IAckingPacketPool mAckingPacketPool = new AckingPacketPool();

    private TransportLayerInnerFactory() {
    }

    public static TransportLayerInnerFactory getInstance() {
        return INSTANCE;
    }

    public IAckingPacketPool getAckingPacketPool() {
        return mAckingPacketPool;
    }

    public IPacketTransportObserver getPacketTransportObserver() {
        // The observer is the TransportManager singleton itself, so overdue packets return to it
        // to be resent or failed.
        return TransportLayerFactory.getInstance().getTransportManager();
    }
}
