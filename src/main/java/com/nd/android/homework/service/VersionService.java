/*
 * Started service that, on an ACTION_CHECK_VERSION intent, asks the repository for the
 * "mobile-version" config. It saves the first item's paramValue through VersionConfigUtils under
 * that same key. onCreate builds its own RemoteDataSource and HomeworkRepository instead of taking
 * them from the app component. Intents with any other action do nothing. The service has no
 * stopSelf call and returns START_NOT_STICKY, so it is not recreated if its process is killed.
 */
package com.nd.android.homework.service;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.nd.android.homework.model.HomeworkRepository;
import com.nd.android.homework.model.dto.VersionConfig;
import com.nd.android.homework.model.remote.IRemoteDataSource;
import com.nd.android.homework.model.remote.RemoteDataSource;
import com.nd.android.homework.model.remote.response.VersionConfigResponse;
import com.nd.android.homework.utils.VersionConfigUtils;
import com.nd.smartcan.frame.command.CommandCallback;

import java.util.concurrent.ScheduledExecutorService;

/**
 * 获取当前服务端版本Service.
 */
public class VersionService extends Service {
    private static final String TAG = "VersionService";

    /**
     * 请求Version指令。
     */
    public static final String ACTION_CHECK_VERSION = "ACTION_CHECK_VERSION";
    /**
     * Used both as the key sent to the server and as the key the result is stored under.
     */
    public static final String PARAM_KEY = "mobile-version";

    private boolean isServerTimeRequesting = false;

    private HomeworkRepository mHomeworkRepository;

    private ScheduledExecutorService scheduExecSingle;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A new repository is built directly on each service creation rather than obtained from
        // the app component.
        IRemoteDataSource rds = new RemoteDataSource(this);
        mHomeworkRepository = new HomeworkRepository(rds);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "--onStartCommand：" + intent.getAction());
        // Only the check-version action sends a request. Each such start sends a new one, even if
        // an earlier request is still pending.
        if (ACTION_CHECK_VERSION.equals(intent.getAction())) {
            mHomeworkRepository.getVersionConfigs(PARAM_KEY, new CommandCallback<VersionConfigResponse>() {
                @Override
                public void onSuccess(VersionConfigResponse result) {
                    // Only the first item is used. A null response or an empty list just logs, and
                    // the stored version stays as it was.
                    if (result != null && result.items != null && result.items.size() > 0) {
                        VersionConfig versionConfig = result.items.get(0);
                        if (versionConfig != null) {
                            Log.d(TAG, "--获取到HTML最新版本号：" + versionConfig.toString());
                            VersionConfigUtils.putVersion(getApplicationContext(), PARAM_KEY, versionConfig.paramValue);
                        } else {
                            Log.d(TAG, "--获取到HTML最新版本号为空！");
                        }

                    } else {
                        Log.d(TAG, "--获取不到HTML最新版本号！");
                    }
                }

                @Override
                public void onFail(Exception e) {
                    Log.d(TAG, "--获取HTML最新版本号失败！");
                }
            });
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }
}
