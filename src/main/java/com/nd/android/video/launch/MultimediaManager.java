/*
 * Holds one process-wide media session. Setters store the user id, app key and server address.
 * initSDK then builds the call and conference managers around one shared MediaEngine and logs in.
 * loginout and uninitSDK tear the session down. Set the user id, key and address before initSDK,
 * because the login reads them at that point.
 */
package com.nd.android.video.launch;

import android.content.Context;

import com.nd.android.video.sdk.event.IMultimediaEvent;
import com.nd.android.video.sdk.manager.ConfManager;
import com.nd.android.video.sdk.manager.IInitListener;
import com.nd.android.video.sdk.manager.ITelCallManager;
import com.nd.android.video.sdk.manager.TelCallManager;

import standin.MediaEngine;

/**
 * 媒体SDK入口：登录媒体号码，之后提供点对点通话与会议的管理者
 */
public class MultimediaManager {

    private static final MultimediaManager INSTANCE = new MultimediaManager();

    private final MediaEngine engine = new MediaEngine();
    private Context context;
    private String userId;
    private String appKey;
    private String serverAddress;
    private IMultimediaEvent loginListener;
    private ITelCallManager mTelCallManager;
    private ConfManager mConfManager;

    public static MultimediaManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAppKeyAndServerAddress(String appKey, String serverAddress) {
        this.appKey = appKey;
        this.serverAddress = serverAddress;
    }

    public void setLoginListener(IMultimediaEvent listener) {
        loginListener = listener;
    }

    /**
     * 初始化并登录，登录结果经登录监听返回
     */
    public void initSDK(Context ctx, IInitListener listener) {
        // The application context is kept so that the singleton holds no Activity.
        context = ctx.getApplicationContext();
        // The managers are built once and reused by later initSDK calls until uninitSDK clears
        // them.
        if (mTelCallManager == null) {
            mTelCallManager = new TelCallManager(context, engine);
            mConfManager = new ConfManager(engine);
        }
        // The init listener hears OK before the login runs, and the login result reaches only the
        // login listener.
        if (listener != null) {
            listener.result(IInitListener.Result.OK, null);
        }
        int result = engine.login(userId, appKey, serverAddress);
        if (loginListener != null) {
            loginListener.onLoginEvent(result);
        }
    }

    public void loginout() {
        // Any joined conference is left before the engine logs out.
        if (mConfManager != null) {
            mConfManager.leaveConf();
        }
        engine.logout();
        if (loginListener != null) {
            loginListener.onloginoutEvent(MediaEngine.OK);
        }
    }

    public void uninitSDK() {
        loginout();
        // After this, getmTelCallManager and getmConfManager return null until the next initSDK.
        mTelCallManager = null;
        mConfManager = null;
    }

    public ITelCallManager getmTelCallManager() {
        return mTelCallManager;
    }

    public ConfManager getmConfManager() {
        return mConfManager;
    }
}
