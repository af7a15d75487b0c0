/*
 * Lifecycle states of the transport's single connection.
 */
package com.nd.sdp.im.transportlayer.enumConst;

/**
 * 传输层连接状态
 */
public enum IMConnectionLayerStatus {
    Disconnected, Connecting, Connected
}
