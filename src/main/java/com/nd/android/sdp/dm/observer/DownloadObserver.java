/*
 * Relays download events from any thread to listeners on the main thread. Each of progress, error,
 * complete and pause posts a Runnable to the main looper, and that Runnable walks the listener
 * list only when it runs. The copy-on-write list lets listeners be added or removed from any
 * thread while a walk is under way; a listener removed after a post but before it runs no longer
 * receives that event.
 */
package com.nd.android.sdp.dm.observer;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把下载事件在主线程分发给所有登记的监听者
 */
public class DownloadObserver {

    public interface OnDownloadLisener {

        void onProgress(String url, long currentSize, long totalSize);

        void onCancel(String url);

        /**
         * @param exceptionCode HTTP状态码，连接或读写失败时为-1
         */
        void onError(String url, int exceptionCode);

        void onComplete(String url);

        void onPause(String url);
    }

    public interface OnDownloadListenerEx extends OnDownloadLisener {

        /**
         * @param speed 字节每秒
         */
        void onProgressWithSpeed(String url, long currentSize, long totalSize, long speed);
    }

    private final List<OnDownloadLisener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Bound explicitly to the main looper, so this can be constructed on any thread.
     */
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public void register(OnDownloadLisener listener) {
        // Duplicates, judged by equals, are not added twice.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregister(OnDownloadLisener listener) {
        mListeners.remove(listener);
    }

    public void progress(final String url, final long current, final long total, final long speed) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                for (OnDownloadLisener listener : mListeners) {
                    listener.onProgress(url, current, total);
                    // Extended listeners get both calls, onProgress first.
                    if (listener instanceof OnDownloadListenerEx) {
                        ((OnDownloadListenerEx) listener).onProgressWithSpeed(url, current, total, speed);
                    }
                }
            }
        });
    }

    public void error(final String url, final int code) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                for (OnDownloadLisener listener : mListeners) {
                    listener.onError(url, code);
                }
            }
        });
    }

    public void complete(final String url) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                for (OnDownloadLisener listener : mListeners) {
                    listener.onComplete(url);
                }
            }
        });
    }

    public void pause(final String url) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                for (OnDownloadLisener listener : mListeners) {
                    listener.onPause(url);
                }
            }
        });
    }
}
