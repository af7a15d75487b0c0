/*
 * Pairs a check that returns an int code with the event that receives that code.
 */
package com.nd.android.conf.utils.voice;

import com.nd.android.conf.utils.voice.event.IDeviceEvent;

/**
 * 设备检查：doCheck的结果交给其事件
 */
public interface IDeviceMonitor {

    int doCheck();

    IDeviceEvent getDeviceEvent();
}
