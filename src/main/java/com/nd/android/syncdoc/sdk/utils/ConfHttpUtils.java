/*
 * Runs HTTP-style actions off the UI thread and hands their result back on the main thread.
 * Callers wrap their work in an Action, and excuteAction queues it on one shared single-thread
 * executor, so actions run one at a time in submission order. The result, or an ERROR response if
 * the action threw or returned null, is then posted to the main Looper for the listener.
 */
package com.nd.android.syncdoc.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.nd.android.syncdoc.sdk.confe.ConfHttpListener;
import com.nd.android.syncdoc.sdk.confe.ConfHttpResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *
 * 异步http访问,返回结果也在UI线程
 *
 */
public class ConfHttpUtils {
    public interface Action <T>{
        public ConfHttpResponse<T> doAction();
    }
    /**
     * Shared by every call and exposed by getWorkerThreadPool; shutting it down makes later
     * excuteAction calls throw RejectedExecutionException.
     */
    static ExecutorService workerThreadPool = Executors.newSingleThreadExecutor();

    /**
     * 异步方式执行http方法，方法返回结果ConfHttpResponse<T>
     * @param action
     * <br>接口定义
     * <br>public interface Action<T>{
     * <br>public ConfHttpResponse<T> doAction();
     * <br>}
     *
     * @param listener 用于定义onResponse调用callback
     */
    public static <T> void excuteAction(final ConfHttpUtils.Action<T> action, final ConfHttpListener listener) {
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                ConfHttpResponse<T> response = null;
                try {
                    response = action.doAction();
                    // A null result is turned into the same local ERROR response as a thrown
                    // exception, so the listener always receives a non-null response.
                    if(response == null){
                        response = new ConfHttpResponse<>(ConfHttpResponse.RESULT.ERROR,
                                "本地错误", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    response = new ConfHttpResponse<>(ConfHttpResponse.RESULT.ERROR,
                            "本地错误", null);
                }
                // With no listener the response is simply dropped after the action has run.
                if (listener != null) {
                    Handler mainThread = new Handler(Looper.getMainLooper());
                    final ConfHttpResponse<T> mainrsp = response;
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            // Exceptions thrown by the listener are printed and swallowed so they
                            // cannot crash the main-thread message loop.
                            try {

                                listener.onResponse(mainrsp);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        };
        workerThreadPool.execute(runnable);
    }

    public static ExecutorService getWorkerThreadPool() {
        return workerThreadPool;
    }
}
