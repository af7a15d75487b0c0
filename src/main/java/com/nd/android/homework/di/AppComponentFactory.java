/*
 * Lazily builds one shared component under a class-level lock, choosing the test graph with a fake
 * remote source once test mode is on; both branches hand AppModule the application context.
 */
package com.nd.android.homework.di;

import android.content.Context;

public class AppComponentFactory {
    private static AppComponent mAppComponent;
    private static boolean isTest = false;

    public static AppComponent getAppComponent(Context context) {
        synchronized (AppComponentFactory.class) {
            if (mAppComponent == null) {
                if (isTest) {
                    mAppComponent = DaggerAppTestComponent.builder().appModule(new AppModule(context.getApplicationContext())).build();
                } else {
                    mAppComponent = DaggerAppComponent.builder().appModule(new AppModule(context.getApplicationContext())).build();
                }
            }
        }
        return mAppComponent;
    }

    /**
     * Clearing the cached instance makes the next getAppComponent call build the test graph
     * instead of returning an existing real one.
     */
    public static void openTestMode() {
        // set isTest true before getAppComponent().
        mAppComponent = null;
        isTest = true;
    }
}
