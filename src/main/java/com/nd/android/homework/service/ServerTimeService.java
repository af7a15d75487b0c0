/*
 * Started service that fetches the server time, stores it through ServerTimeUtils with the
 * device's elapsed-realtime mark, and then stops itself. onCreate takes the repository from the
 * app component. It also schedules getServerTime on a single background thread, at once and then
 * every 120 seconds. It registers a connectivity-change receiver that calls getServerTime whenever
 * the network is available. The isServerTimeRequesting flag is shared by the timer, the receiver
 * and the callbacks, and lets only one request be pending at a time. onDestroy stops the scheduler
 * and unregisters the receiver.
 */
package com.nd.android.homework.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.nd.android.homework.di.AppComponentFactory;
import com.nd.android.homework.model.HomeworkRepository;
import com.nd.android.homework.model.dto.ServerTime;
import com.nd.android.homework.utils.ServerTimeUtils;
import com.nd.smartcan.frame.command.CommandCallback;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * 获取服务端时间Service.
 */
public class ServerTimeService extends Service {
    private static final String TAG = "ServerTimeService";

    /**
     * Volatile because it is set under the lock in getServerTime but cleared from the repository
     * callbacks, which do not take that lock.
     */
    private volatile boolean isServerTimeRequesting = false;

    @Inject
    HomeworkRepository mHomeworkRepository;

    private ScheduledExecutorService scheduExecSingle;

    private Runnable mServerTimeRunnable = new Runnable() {
        @Override
        public void run() {
            getServerTime();
        }
    };

    /**
     * 监听网络状态。
     */
    private BroadcastReceiver mNetworkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "--网络发生变化！");
            if (ServerTimeUtils.isNetworkAvailable(getApplicationContext())) {
                Log.d(TAG, "--当前网络可用，开始获取服务端时间！");
                getServerTime();
            } else {
                Log.d(TAG, "--当前网络不可用！");
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The field carries @Inject but is assigned here by hand from the app component, so it is
        // set before the first scheduled run.
        mHomeworkRepository = AppComponentFactory.getAppComponent(this).homeworkRepository();
        scheduExecSingle = Executors.newSingleThreadScheduledExecutor();
        // A delay of 0 sends the first request at once. Each run only starts an asynchronous
        // request, so later runs are spaced about 120 seconds apart whether or not the answer has
        // arrived.
        scheduExecSingle.scheduleWithFixedDelay(mServerTimeRunnable, 0, 120, TimeUnit.SECONDS);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mNetworkChangeReceiver, filter);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "--终止定时获取服务端时间！");
        // shutdown stops further periodic runs; it does not wait for a run already in progress.
        scheduExecSingle.shutdown();

        Log.d(TAG, "--移除网络状态监听！");
        unregisterReceiver(mNetworkChangeReceiver);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    /**
     * 获取服务端时间。
     */
    public synchronized void getServerTime() {
        // A call made while a request is pending is dropped, not queued. The flag is cleared only
        // in onSuccess and onFail below.
        if (!isServerTimeRequesting) {
            isServerTimeRequesting = true;
            mHomeworkRepository.getServerTime(new CommandCallback<ServerTime>() {
                @Override
                public void onSuccess(ServerTime result) {
                    if (result != null) {
                        // the device's elapsed time at this answer, against which the server time runs on
                        result.elapsedRealtime = SystemClock.elapsedRealtime();
                        Log.d(TAG, "--获取服务端时间成功：" + result.serverTime);
                        ServerTimeUtils.putCurrentServerTime(getApplicationContext(), result);
                        Log.d(TAG, "--终止获取服务端时间的Service！");
                        isServerTimeRequesting = false;
                        // Only a non-null success ends the service. A null result or a failure
                        // keeps it alive, so the timer and the network receiver retry.
                        ServerTimeService.this.stopSelf();
                    } else {
                        isServerTimeRequesting = false;
                    }
                }

                @Override
                public void onFail(Exception e) {
                    Log.d(TAG, "--获取服务端时间失败！");
                    isServerTimeRequesting = false;
                }
            });
        }
    }
}
