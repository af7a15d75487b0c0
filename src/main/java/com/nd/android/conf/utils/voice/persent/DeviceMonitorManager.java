/*
 * Runs registered device monitors in the order they were registered. Each monitor's result goes to
 * that monitor's own event, if it has one. The shared index records where a run stopped, so
 * nextCheck can continue from that point.
 */
package com.nd.android.conf.utils.voice.persent;

import com.nd.android.conf.utils.voice.IDeviceMonitor;

import java.util.ArrayList;

public class DeviceMonitorManager {

    private ArrayList<IDeviceMonitor> mDeviceMonitor;

    private int index = 0;

    public DeviceMonitorManager(){
        mDeviceMonitor = new ArrayList<IDeviceMonitor>();
    }

    public void doCheck(){
        index = 0;

        for (; index < mDeviceMonitor.size(); index++){
            int nResult = mDeviceMonitor.get(index).doCheck();
            if (mDeviceMonitor.get(index).getDeviceEvent() != null){
                // A true return from the event stops the loop before index is incremented. The
                // index therefore stays on the monitor that asked to stop.
                boolean bBreak = mDeviceMonitor.get(index).getDeviceEvent().onReceive(nResult);
                if(bBreak) break;// 中断
            }
        }
    }

    public void nextCheck(){
        // Because index was not advanced on a break, this loop re-runs the monitor that stopped
        // the previous run first. For example, if monitor 1 of 3 broke, this call checks 1, then
        // 2.
        for (; index < mDeviceMonitor.size(); index++){
            int nResult = mDeviceMonitor.get(index).doCheck();
            if (mDeviceMonitor.get(index).getDeviceEvent() != null){
                boolean bBreak = mDeviceMonitor.get(index).getDeviceEvent().onReceive(nResult);
                if(bBreak) break;// 中断
            }
        }
    }

    public void register(IDeviceMonitor _DeviceMonitor){
        mDeviceMonitor.add(_DeviceMonitor);
    }

    public void unregister() {
        mDeviceMonitor.clear();
        mDeviceMonitor = null;
    }
}
