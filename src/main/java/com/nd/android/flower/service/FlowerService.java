/*
 * Runs the flower server calls on a shared cached thread pool and hands each result, or the
 * DaoException thrown, to its listener on the main thread. getFlowerValidCount and sendFlower
 * share one shape: make the DAO call in the pool, copy the outcome into final locals, then post to
 * a main-looper Handler. getNickName is different: it reads the user cache and calls back at once
 * on the caller's thread.
 */
package com.nd.android.flower.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.android.backpacksystem.sdk.bean.FlowerValidCountInfo;
import com.nd.android.backpacksystem.sdk.dao.FlowerSendStatusDao;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Flower calls to the server, off the main thread; their results come back on it.
 */
public final class FlowerService {

    /**
     * A cached pool reuses idle threads and creates new ones as needed, so concurrent requests run
     * in parallel; getThreadPool lets other code share it.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so listeners run on the UI thread whichever pool thread finished
     * the work.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface OnFlowerValidCountResultListener {
        void onResult(FlowerValidCountInfo validCountInfo, DaoException e);
    }

    public interface OnSendFlowerResultListener {
        void onResult(SendFlowerResult result, DaoException e);
    }

    public interface OnNickNameCallBack {
        void onResult(String nickname);
    }

    /** The answer to a send: status -1 is a failure; isBirth, the receiver's birthday. */
    public static class SendFlowerResult {
        public int status;
        public boolean isBirth;
    }

    private FlowerService() {
    }

    public static ExecutorService getThreadPool() {
        return POOL;
    }

    public static void getFlowerValidCount(Context context, final int itemType, final long uid,
                                           final OnFlowerValidCountResultListener listener) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                FlowerValidCountInfo info = null;
                DaoException error = null;
                try {
                    info = new FlowerSendStatusDao().getValidCount(itemType, uid);
                } catch (DaoException e) {
                    error = e;
                }
                // Either the DAO's value or the caught exception is kept; an unchecked exception
                // ends the task without any callback.
                final FlowerValidCountInfo result = info;
                final DaoException e = error;
                // The final copies are what the posted anonymous Runnable can capture.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(result, e);
                    }
                });
            }
        });
    }

    public static void sendFlower(Context context, final int itemType, final long uid, final int count,
                                  final String customData, final OnSendFlowerResultListener listener) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                SendFlowerResult result = null;
                DaoException error = null;
                try {
                    JSONObject answer = new FlowerSendStatusDao().send(itemType, uid, count, customData);
                    result = new SendFlowerResult();
                    // optInt and optBoolean give 0 and false for missing fields, so a reply
                    // without status counts as success with status 0.
                    result.status = answer.optInt("status");
                    result.isBirth = answer.optBoolean("birth");
                } catch (DaoException e) {
                    error = e;
                }
                final SendFlowerResult r = result;
                final DaoException e = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(r, e);
                    }
                });
            }
        });
    }

    /** The user's name as contacts show it, the uid for a user not known here. */
    public static void getNickName(final long uid, final OnNickNameCallBack callBack) {
        // Reads only the cache; an unknown user gives the uid as text, so 12345 yields "12345".
        User user = User.getUserDetailFromCache(uid, new String[]{"nickname"});
        callBack.onResult(user == null ? String.valueOf(uid) : UserHelper.getUserDisplayName(user));
    }
}
