/*
 * Receives login, logout, network, connection and error notices from the media SDK as integer
 * codes.
 */
package com.nd.android.video.sdk.event;

/**
 * 媒体SDK登录与连接状态，result 200 为成功
 */
public interface IMultimediaEvent {

    void onLoginEvent(int result);

    void onloginoutEvent(int result);

    void onNetworkStatChangeEvent(int result);

    void onConnectStatChangedEvent(int result);

    void onErrorEvent(int result);
}
