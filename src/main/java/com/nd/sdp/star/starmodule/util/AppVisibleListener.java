/*
 * Tracks whether the app is in the foreground by keeping started-but-not-stopped activities in a
 * weak-keyed map, and fires EVENT_APP_START or EVENT_APP_STOP through AppFactory when that state
 * flips. A lifecycle callback only submits a request to StarCommandHelper; the request waits 200
 * ms, then rechecks the flag, the map and StarParam.getUserId() under the instance lock before
 * changing the flag, so an event is sent only if the change still holds then. Being in the
 * foreground also requires a positive user id. ActivityStack.attach calls attach, which registers
 * the callbacks.
 */
package com.nd.sdp.star.starmodule.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarParam;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 检查程序后台／前台状态的监听器
 * <p>状态切换时通过AppFactory触发事件，
 * event 包括{@link #EVENT_APP_START}和{@link #EVENT_APP_STOP}</p>
 */
public class AppVisibleListener {

    public static final String EVENT_APP_START = "com.nd.sdp.star.starmodule:app-start";
    public static final String EVENT_APP_STOP = "com.nd.sdp.star.starmodule:app-stop";

    private static AppVisibleListener sInstance;

    private WeakReference<Application> mApplication;
    /**
     * Weak keys mean an activity that is garbage collected without a stop callback no longer
     * counts; the values are unused.
     */
    private Map<Activity, Void> mActivities = Collections.synchronizedMap(new WeakHashMap<Activity, Void>());

    /**
     * Starts true, so the first activity start with a user id set produces the start event.
     */
    private boolean background = true;

    private final ActivityLifecycle activityLifecycle = new ActivityLifecycle();

    private AppVisibleListener() {
    }

    public static AppVisibleListener getInstance() {
        if (sInstance == null) {
            synchronized (AppVisibleListener.class) {
                if (sInstance == null) {
                    sInstance = new AppVisibleListener();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化AppVisibleListener。
     */
    protected synchronized void attach(@NonNull Context context) {
        Application application = (Application) context.getApplicationContext();
        // Same re-registration guard as ActivityStack.attach; the passed activity is reported as
        // started because its start may have happened before registration.
        if (mApplication == null || mApplication.get() != application) {
            mApplication = new WeakReference<>(application);
            application.unregisterActivityLifecycleCallbacks(activityLifecycle);
            application.registerActivityLifecycleCallbacks(activityLifecycle);
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                activityLifecycle.onActivityStarted((Activity) context);
            }
        }
    }

    public boolean isBackground() {
        return background;
    }

    private class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mActivities.put(activity, null);
            // The outer check only avoids needless requests; the decision is made again inside the
            // request.
            if (background) {
                StarCommandHelper.doCommand(new StarRequest<Void>() {
                    @Override
                    public Void execute() throws Exception {
                        Context context = mApplication == null ? null : mApplication.get();
                        if (context != null) {
                            Thread.sleep(200);

                            synchronized (AppVisibleListener.this) {
                                // Example: an activity starts while the user id is 0, so the flag
                                // stays true and the start event waits for a later activity start
                                // made once a user id is set.
                                if (background && !mActivities.isEmpty() && StarParam.getUserId() > 0) {
                                    background = false;
                                    AppFactory.instance().triggerEvent(context, EVENT_APP_START, new MapScriptable<String, String>());
                                }
                            }
                        }
                        return null;
                    }
                }, null);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mActivities.remove(activity);
            if (!background) {
                StarCommandHelper.doCommand(new StarRequest<Void>() {
                    @Override
                    public Void execute() throws Exception {
                        Context context = mApplication == null ? null : mApplication.get();
                        if (context != null) {
                            Thread.sleep(200);

                            synchronized (AppVisibleListener.this) {
                                // Goes to the background when no started activity remains after
                                // the wait, or when the user id is no longer positive even with
                                // activities showing; an activity starting within the 200 ms keeps
                                // the map non-empty and suppresses the stop event.
                                if (!background && (mActivities.isEmpty() || StarParam.getUserId() <= 0)) {
                                    background = true;
                                    AppFactory.instance().triggerEvent(context, EVENT_APP_STOP, new MapScriptable<String, String>());
                                }
                            }
                        }
                        return null;
                    }
                }, null);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
