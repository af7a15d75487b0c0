/*
 * Resolves numeric user ids to display nicknames through three layers: the account client's
 * in-memory user cache, a local conference name table, and an online user query whose hits are
 * written back to that table. The enum's single instance offers three entry points: an Rx
 * Observable that does the whole lookup on an IO thread, a blocking call that falls back to the
 * id, and a non-blocking call that returns at once and finishes misses on a three-thread pool.
 * Background hits from the non-blocking call are pushed to registered INameChangerListener
 * objects, whose list is shared and guarded by the instance lock.
 */
package com.nd.android.syncdoc.sdk.utils;

import android.support.annotation.NonNull;

import com.nd.android.db.dao.ConfNameCacheDao;
import com.nd.android.db.object.ConfNameCache;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.video.utils.DebugUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public enum NameCache {
    instance;
    /**
     * Realm passed to every user lookup, cached and online alike.
     */
    private static final String REALM = "uc.sdp.nd";
    String TAG = "NameCache";
    /**
     * Used only by getUserNickName to run online lookups for ids missed by both caches.
     */
    private ExecutorService pool = Executors.newFixedThreadPool(3);
    /**
     * Guarded by the synchronized add, remove and notify methods.
     */
    private ArrayList<INameChangerListener> mNameChangerListeners = new ArrayList<>();
    /**
     * Emits one nickname or an error; the lookup order is user cache, then conference table, then
     * online query.
     */
    public Observable<String> getUserNameObservable(final String id){
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if(subscriber == null || subscriber.isUnsubscribed()){
                    return;
                }
                // Empty and non-numeric ids fail fast with an error instead of reaching
                // Long.valueOf.
                if(StringUtils.isEmpty(id)){
                    subscriber.onError(new Exception("getUserNameObservable id is null"));
                }else if(!id.matches("[0-9]+")){
                    subscriber.onError(new Exception("getUserNameObservable id is not number"));
                }else{
                    try {
                        // A digit-only id can still overflow long (for example twenty digits),
                        // which lands in the NumberFormatException branch.
                        long uid = Long.valueOf(id);
                        User user = User.getUserDetailFromCache(uid, REALM);
                        String sNickName = null;
                        // A cached user whose nickname is null does not end the lookup; it falls
                        // through to the conference table.
                        if(user != null){
                            sNickName = user.getNickName();
                            if(sNickName != null){
                                subscriber.onNext(sNickName);
                                DebugUtils.logd(TAG, "getUserNameObservable get name from uc , name :" + sNickName);
                                return;
                            }
                        }
                        sNickName = ConfNameCacheDao.queryNameByUid(id);
                        if(sNickName == null || "".equals(sNickName)){
                            user = UCManager.getInstance().getUserById(uid, REALM);
                            if(user != null){
                                DebugUtils.logd(TAG, "getUserNameObservable get name from uc online , name :" + user.getNickName());
                                // The online result is stored in the conference table so the next
                                // lookup for this id is answered locally.
                                ConfNameCacheDao.createOrUpdate(new ConfNameCache(String.valueOf(user.getUid()), user.getNickName()));
                                subscriber.onNext(user.getNickName());
                            }else {
                                subscriber.onError(new Exception("getUserNameObservable get name from uc online fail ! ! !"));
                            }
                        }else {
                            DebugUtils.logd(TAG, "getUserNameObservable get name from conference cache , name :" + sNickName);
                            subscriber.onNext(sNickName);
                        }
                    }catch(NumberFormatException ex){
                        DebugUtils.loges(TAG, "getUserNameObservable NumberFormatException id=" + id);
                        subscriber.onError(ex);
                    } catch (DaoException e) {
                        DebugUtils.loges(TAG, "getUserNameObservable DaoException");
                        subscriber.onError(e);
                    }

                }
            }
        }).retry(new Func2<Integer, Throwable, Boolean>() {
            @Override
            public Boolean call(Integer integer, Throwable throwable) {
                if(integer > 3){
                    return false;
                }else{
                    return true;
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Blocking variant that runs every lookup on the calling thread and returns the id itself
     * whenever no name is found or any exception is thrown.
     */
    public String getUserNickNameSync(@NonNull final String id){
        String sNickName = id;
        try{
            long uid = Long.valueOf(id);
            User user = User.getUserDetailFromCache(uid, REALM);
            // A cached user returns immediately, even before the conference table is consulted.
            if(user != null){
                sNickName = user.getNickName();
                return sNickName;
            }
            sNickName = ConfNameCacheDao.queryNameByUid(id);
            if(sNickName == null || "".equals(sNickName)){
                user = UCManager.getInstance().getUserById(uid, REALM);
                // Only a non-empty online nickname is cached and returned; otherwise control falls
                // to the id fallback at the end.
                if(user != null && !StringUtils.isEmpty(user.getNickName())){
                    ConfNameCacheDao.createOrUpdate(new ConfNameCache(id, user.getNickName()));
                    sNickName = user.getNickName();
                    return sNickName;
                }
            }else {
                DebugUtils.logd(TAG, "getUserNickNameSync get name from conference cache , name :" + sNickName);
                return sNickName;
            }
        }catch(Exception ex){
            DebugUtils.loges(TAG, "getUserNameObservable Exception ：", ex);
        }
        sNickName = id;
        return sNickName;
    }

    /**
     * Never waits for the network: returns "" for an empty id, the id itself for a non-numeric id,
     * a cached name when one exists, and otherwise the id while a pool task looks the name up and
     * reports it through the listeners.
     */
    public String getUserNickName(final String id) {
        String sNickName = id;
        if (StringUtils.isEmpty(id)) {
            DebugUtils.loges(TAG, "@gn id is null");
            sNickName = "";
        } else if (!id.matches("[0-9]+")) {
            DebugUtils.loges(TAG, "@gn id is string");
        } else {
            try {
                long uid = Long.valueOf(id);
                User user = User.getUserDetailFromCache(uid, REALM);
                if (user != null) {
                    DebugUtils.logd(TAG, "@gn find in uc cache");
                    sNickName = user.getNickName();
                    // A cached user without a nickname yields the id rather than null.
                    if(sNickName == null){
                        DebugUtils.loges(TAG, "@gn uc sNickName is null");
                        sNickName = id;
                        return sNickName;
                    }
                } else {
                    sNickName = ConfNameCacheDao.queryNameByUid(id);
                    if (sNickName != null && !"".equals(sNickName)) {
                        DebugUtils.logd(TAG, "@gn conf cache find it");
                    } else {
                        // The id is returned as a placeholder now; the real name arrives later
                        // through onNameChanged.
                        sNickName = id;
                        DebugUtils.logd(TAG, "@gn uc online start search");
                        // 利用线程池异步处理
                        pool.submit(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    // The user cache is checked again first, so the online query
                                    // runs only if it is still a miss when the task starts.
                                    User l_user = User.getUserDetailFromCache(uid, REALM);
                                    if (l_user != null){
                                        // Listeners are called on a pool thread, not the main
                                        // thread, so UI work in onNameChanged has to be posted by
                                        // the listener.
                                        notifyNameChange(String.valueOf(l_user.getUid()), l_user.getNickName());
                                    } else {
                                        l_user = UCManager.getInstance().getUserById(uid, REALM);
                                        if (l_user != null) {
                                            DebugUtils.logd(TAG, "@gn uc online search : " + l_user.getNickName());
                                            notifyNameChange(String.valueOf(l_user.getUid()), l_user.getNickName());
                                            ConfNameCacheDao.createOrUpdate(new ConfNameCache(String.valueOf(l_user.getUid()), l_user.getNickName()));
                                        } else {
                                            DebugUtils.logw(TAG, "@gn uc online not find");

                                        }
                                    }
                                } catch (DaoException ex) {
                                    DebugUtils.loges(TAG, ex);
                                }
                            }
                        });
                    }
                }
            } catch (NumberFormatException e) {
                DebugUtils.loges(TAG, "@gn NumberFormatException id=" + id);
            }
        }
        return sNickName;
    }

    /**
     * Iterates the list directly under the lock, so a listener must not add or remove listeners
     * from inside onNameChanged or the iteration throws ConcurrentModificationException.
     */
    private synchronized void notifyNameChange(String id, String name){
        for (INameChangerListener listener : mNameChangerListeners) {
            listener.onNameChanged(id, name);
        }
    }

    public synchronized void addNameChangedListener(INameChangerListener listener){
        // Registering the same listener twice, by equals, is ignored, so it is notified once per
        // change.
        if(!mNameChangerListeners.contains(listener)){
            mNameChangerListeners.add(listener);
        }
    }


    public synchronized void removeNameChangedListener(INameChangerListener listener){
        mNameChangerListeners.remove(listener);
    }

    public interface INameChangerListener{
        void onNameChanged(String id, String name);
    }
}
