package com.nd.android.conf.utils.voice.event;

public interface IDeviceEvent {

    /**
     * @return true 停止后面的检查
     */
    boolean onReceive(int result);
}
