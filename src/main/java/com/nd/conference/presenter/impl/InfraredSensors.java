/*
 * Watches the proximity sensor, reports near or far to a callback, and can optionally turn the
 * screen off while something is near. register stores the callback and subscribes to the sensor,
 * and each reading then passes through onSensorChanged to doCallBack and doPowerEvent. Screen
 * control happens only after EnablePowerManager sets the flag and builds a proximity wake lock.
 * unregister drops the sensor subscription, the wake lock and the callback.
 */
package com.nd.conference.presenter.impl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;

import com.nd.conference.presenter.IInfraredSensors;
import com.nd.video.utils.DebugUtils;

/**
 * 红外传感器处理
 *
 */

public class InfraredSensors implements IInfraredSensors, SensorEventListener {

    private SensorManager mSensorManager;
    private IInfraredSensors_callback mCallBack;
    /**
     * When true, readings acquire or release the wake lock; when false, the screen is left alone.
     */
    private Boolean isManagerScreen = false;//是否进行屏幕开关控制

    public static final String TAG = "InfraredSensors";


    private PowerManager mLocalPowerManager = null;

    private PowerManager.WakeLock mLocalWakeLock = null;

    /**
     * 注册监听事件
     *
     * @param context  Context
     * @param callback 回调客户端
     */
    @Override
    public void register(Context context, IInfraredSensors_callback callback) {
        mCallBack = callback;
        // Subscribes to the default proximity sensor. initPowerManager builds the wake lock here
        // only if EnablePowerManager has already run.
        mSensorManager = (SensorManager) context.getSystemService(context.SENSOR_SERVICE);
        mSensorManager.registerListener(this, mSensorManager
                        .getDefaultSensor(Sensor.TYPE_PROXIMITY),
                SensorManager.SENSOR_DELAY_NORMAL);
        initPowerManager(context);
    }

    /**
     * 反注册监听事件
     */
    @Override
    public void unregister() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }
        if (mLocalWakeLock != null) {
            mLocalWakeLock.release();
            mLocalWakeLock = null;
            mLocalPowerManager = null;
        }
        mCallBack = null;
        DebugUtils.logd(TAG, "unregister");
    }

    /**
     * 启用屏幕开关控制
     */
    public void EnablePowerManager(Context context) {
        // Sets the flag and creates the wake lock. If register runs afterwards, it builds a new
        // lock that replaces this one.
        isManagerScreen = true;
        initPowerManager(context);
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        if (values == null) {

        } else if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // A reading of exactly 0 counts as near, giving callback 1 and turning the screen off.
            // Any other distance counts as far, giving callback 2 and turning the screen back on.
            if (values[0] == 0.0) {
                DebugUtils.logd(TAG, "close");
                doCallBack(1);
                doPowerEvent(true);
            } else {
                DebugUtils.logd(TAG, "open");
                doCallBack(2);
                doPowerEvent(false);

            }

        }
    }

    private void initPowerManager(Context context) {
        if (isManagerScreen) {
            mLocalPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mLocalWakeLock = mLocalPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
            // The lock is not reference counted, so one release undoes any number of acquires; the
            // isHeld checks in doPowerEvent also stop acquires from stacking.
            mLocalWakeLock.setReferenceCounted(false);
        }

    }

    private void doPowerEvent(boolean isClose) {
        if (isManagerScreen) {
            if (isClose) {
                if (!mLocalWakeLock.isHeld()) {
                    DebugUtils.logd(TAG, "screen cloear");
                    mLocalWakeLock.acquire();
                }

            } else {
                if(mLocalWakeLock.isHeld()){
                    DebugUtils.logd(TAG, "screen open");
                    mLocalWakeLock.release();
                }
            }
        }
    }


    private void doCallBack(int flag) {
        // The callback is null after unregister, so readings that arrive then are ignored.
        if (mCallBack != null) {
            mCallBack.callBack(flag);
        }

    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
