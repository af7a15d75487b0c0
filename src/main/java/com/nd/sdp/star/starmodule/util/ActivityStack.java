/*
 * Keeps a process-wide, creation-ordered list of weak references to activities, filled and emptied
 * by lifecycle callbacks that attach registers, and finds or finishes activities by class. Scans
 * go through RefIterator, which deletes entries whose activity is gone or finishing, so stale
 * entries are pruned lazily; all list access sits in methods synchronized on the class because
 * those scans modify it. A newly created activity annotated with javax.inject Singleton first
 * finishes older instances of its class. Visibility comes from AppVisibleListener, and runnables
 * queued while the app is hidden run on the next activity resume.
 */
package com.nd.sdp.star.starmodule.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Singleton;

/**
 * 管理Activity的工具类
 */
public abstract class ActivityStack {

    private static WeakReference<Application> mApplication;

    /**
     * Runnables waiting for the app to become visible; guarded by its own monitor, not the class
     * lock.
     */
    private static final LinkedList<Runnable> visibleRunList = new LinkedList<>();
    /**
     * Oldest first, so descending scans visit the newest activity first.
     */
    private static final LinkedList<WeakReference<Activity>> list = new LinkedList<>();
    private static final ActivityLifecycle activityLifecycle = new ActivityLifecycle();

    /**
     * 初始化ActivityStack。最好在Application中实现。
     */
    public synchronized static void attach(@NonNull Context context) {
        Application application = (Application) context.getApplicationContext();
        // Unregistering first keeps the callbacks from being registered twice; the passed activity
        // is added by hand because its creation may have preceded registration.
        if (mApplication == null || mApplication.get() != application) {
            mApplication = new WeakReference<>(application);
            application.unregisterActivityLifecycleCallbacks(activityLifecycle);
            application.registerActivityLifecycleCallbacks(activityLifecycle);
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                add((Activity) context);
            }
        }
        // isAppVisible and runOnAppVisible read the visible state from AppVisibleListener
        AppVisibleListener.getInstance().attach(context);
    }

    /**
     * 增加一个Activity。
     * 同一个实例只会增加一次。如果已经持有该实例，那么不做任何事情。
     *
     * @param activity activity
     */
    public synchronized static void add(@NonNull Activity activity) {
        // The scan also prunes gone or finishing entries, so a finishing instance is not matched
        // and gets appended as a new entry.
        RefIterator iterator = new RefIterator(list.descendingIterator());
        while (iterator.hasNext()) {
            Activity a = iterator.next();
            if (activity.equals(a)) {
                return;
            }
        }
        list.add(new WeakReference<>(activity));
    }

    /**
     * remove activity
     * <p>请尽量使用onDestroy生命周期的时候调用</p>
     * <p>并不需要特意删除，{@link ActivityLifecycle#onActivityDestroyed(Activity)}也会实现自动删除activity</p>
     *
     * @param activity activity
     */
    public synchronized static void remove(@NonNull Activity activity) {
        // Plain iterator, not RefIterator, so the entry is found even when its activity is
        // finishing; only the newest matching entry is dropped and its reference cleared.
        Iterator<WeakReference<Activity>> iterator = list.descendingIterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> wrf = iterator.next();
            if (wrf != null && activity.equals(wrf.get())) {
                iterator.remove();
                wrf.clear();
                break;
            }
        }

    }

    /**
     * 结束指定的Activity。
     * <p>
     * <b>PS. finish之后并不会自动出栈。请确保Activity的finish方法是一个同步方法。即调用该方法之后，其{@link Activity#isFinishing()}值为true</b>
     */
    public synchronized static <T extends Activity> void finish(@NonNull Class<T> tClass) {
        RefIterator iterator = new RefIterator(list.descendingIterator());
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // isAssignableFrom matches tClass and its subclasses; each match is finished but stays
            // listed until onActivityDestroyed, though later scans skip it once isFinishing is
            // true.
            if (tClass.isAssignableFrom(activity.getClass())) {
                activity.finish();
            }
        }
    }

    /**
     * 结束除了指定的Activity以外的所有Activity。
     * <p>
     * <b>PS. finish之后并不会自动出栈。请确保Activity的finish方法是一个同步方法。即调用该方法之后，其{@link Activity#isFinishing()}值为true</b>
     */

    public synchronized static <T extends Activity> void finishWithout(@NonNull Class<T> tClass) {
        RefIterator iterator = new RefIterator(list.descendingIterator());
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (!tClass.isAssignableFrom(activity.getClass())) {
                activity.finish();
            }
        }
    }

    /**
     * 结束所有的Activity，并清空队列
     */
    public synchronized static void finishAll() {
        // Raw loop, so entries are skipped rather than pruned; clearing the list afterwards leaves
        // the later onActivityDestroyed removals nothing to find.
        for (WeakReference<Activity> wrf : list) {
            if (wrf != null) {
                Activity activity = wrf.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
        list.clear();
    }

    /**
     * 获取指定Activity的第一个有效实例对象
     */
    public synchronized static <T extends Activity> T getFirst(@NonNull Class<T> tClass) {
        // Ascending scan, so the oldest live, non-finishing instance is returned; null when none
        // exists.
        RefIterator iterator = new RefIterator(list.iterator());
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (tClass.isAssignableFrom(activity.getClass())) {
                return (T) activity;
            }
        }
        return null;
    }

    /**
     * 获取指定Activity的最后一个有效实例对象
     */
    public synchronized static <T extends Activity> T getLast(@NonNull Class<T> tClass) {
        RefIterator iterator = new RefIterator(list.descendingIterator());
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (tClass.isAssignableFrom(activity.getClass())) {
                return (T) activity;
            }
        }
        return null;
    }

    /**
     * 获取所有有效的指定的tClass指向的Activity的实例对象
     */
    public synchronized static <T extends Activity> List<T> getAll(@NonNull Class<T> tClass) {
        // Results come oldest first, and the list is empty rather than null when nothing matches.
        List<T> resultList = new ArrayList<>();
        RefIterator iterator = new RefIterator(list.iterator());
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (tClass.isAssignableFrom(activity.getClass())) {
                resultList.add((T) activity);
            }
        }
        return resultList;
    }

    /**
     * 判断当前应用是否在前台可见。
     * <p>使用{@link AppVisibleListener}替代着用于兼容之前的接口</p>
     *
     * @return 当前应用是在前台可见
     */
    @Deprecated
    public static boolean isAppVisible() {
        // True only once AppVisibleListener has cleared its background flag, which needs attach to
        // have run and a positive user id.
        return !AppVisibleListener.getInstance().isBackground();
    }

    /**
     * 在前台可见的时候执行的方法
     * <p>使用{@link AppVisibleListener}替代着用于兼容之前的接口</p>
     *
     * @param runnable 需要执行的逻辑
     */
    @Deprecated
    public static void runOnAppVisible(@NonNull Runnable runnable) {
        // Exceptions from the runnable are printed and swallowed; while hidden the runnable is
        // queued instead and runs on the next activity resume.
        synchronized (visibleRunList) {
            if (isAppVisible()) {
                try {
                    runnable.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                visibleRunList.add(runnable);
            }
        }
    }


    private static class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            /**
             * Check activity is singleton. If it is singleton, <b>finish-old-instances</b>.
             */
            if (activity.getClass().getAnnotation(Singleton.class) != null) {
                // The new activity is only added after this, so just older instances of its class
                // or subclasses are finished.
                finish(activity.getClass());
            }
            add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The queue drains on any resume, whatever AppVisibleListener's flag says; copying and
            // clearing first means a runnable that queues another leaves it for the next resume
            // instead of altering the list being looped.
            if (!visibleRunList.isEmpty()) {

                synchronized (visibleRunList) {
                    List<Runnable> runList = new ArrayList<>(visibleRunList);
                    visibleRunList.clear();
                    for (Runnable runnable : runList) {
                        try {
                            runnable.run();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            remove(activity);
        }
    }

    /**
     * Look-ahead iterator: hasNext finds the next live, non-finishing activity, removing null,
     * cleared or finishing entries from the backing list on the way, and caches it for next.
     */
    private static class RefIterator implements Iterator<Activity> {

        private Iterator<? extends Reference<Activity>> mIterator;
        private Activity activity;

        public RefIterator(@NonNull Iterator<? extends Reference<Activity>> iterator) {
            mIterator = iterator;
        }

        @Override
        public boolean hasNext() {
            if (activity != null) {
                return true;
            }

            while (mIterator.hasNext()) {
                Reference<Activity> wrf = mIterator.next();
                if (wrf == null) {
                    mIterator.remove();
                    continue;
                }
                activity = wrf.get();
                if (activity != null && !activity.isFinishing()) {
                    return true;
                }
                mIterator.remove();
            }
            return false;
        }

        /**
         * Returns the activity cached by hasNext and clears it, so each call must follow a hasNext
         * that returned true, otherwise it yields null.
         */
        @Override
        public Activity next() {
            Activity a = activity;
            activity = null;
            return a;
        }

        @Override
        public void remove() {
            // Removes whatever the backing iterator returned last, which is the cached activity's
            // entry only if hasNext has not been called again since.
            mIterator.remove();
        }
    }
}
