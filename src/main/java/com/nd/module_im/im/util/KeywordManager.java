/*
 * Keeps an in-memory list of keywords that mirrors a local keyword database, which is refreshed
 * from the network at most about once a day. getKeywords hands out a copy of the cache and starts
 * update when the last sync did not succeed. update runs updateKeyword and then reloads the cache
 * from the database on an IO thread. updateKeyword applies either a full or an incremental sync
 * and stores the sequence id and time used by the next sync in shared preferences.
 */
package com.nd.module_im.im.util;

import android.app.AlarmManager;

import com.nd.module_im.im.bean.Keyword;
import com.nd.module_im.im.bean.KeywordSync;
import com.nd.module_im.im.dao.GetKeywordsDao;
import com.nd.module_im.im.db.KeywordDbOperator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.core.im.imUtils.IMSharedPreferenceUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

// 关键字管理器
public enum KeywordManager {
    INSTANCE;

    // 关键字更新时间
    private final static String KEY_SAVE_KEYWORD_TIME = "KEY_SAVE_KEYWORD_TIME";
    // 关键字更新seqId
    private final static String KEY_SAVE_KEYWORD_SEQID = "KEY_SAVE_KEYWORD_SEQID";

    /**
     * Stays false after an exception or a null keyword list, so the next getKeywords call starts
     * another update; it becomes true even when no fetch was needed.
     */
    private boolean mUpdateSuccess = false;     // 获取关键字是否成功
    /**
     * Guarded by synchronizing on itself, because the IO thread replaces its contents while
     * callers copy it.
     */
    private List<Keyword> mCache = new ArrayList<>();
    private Subscription mUpdateSub;            // 更新

    /**
     * Returns whatever is cached right now without waiting for the update it may start, so an
     * early call can get an empty list.
     */
    public List<Keyword> getKeywords() {
        if (!mUpdateSuccess) {
            update();
        }
        List<Keyword> temp = new ArrayList<>();
        synchronized (mCache) {
            temp.addAll(mCache);
        }
        return temp;
    }

    private KeywordSync getKeywordNet(long seqId) throws Exception{
        GetKeywordsDao getKeywordsData = new GetKeywordsDao();
        return getKeywordsData.get(seqId);
    }

    private void updateKeyword() throws Exception{
        mUpdateSuccess = false;
        // 更新时间大于一天的时候有效
        long lastTime = IMSharedPreferenceUtils.getLong(KEY_SAVE_KEYWORD_TIME);
        long now = System.currentTimeMillis();
        // A fetch happens only when more than AlarmManager.INTERVAL_DAY (24 hours in milliseconds)
        // has passed since the last saved sync time: 25 hours since then triggers a fetch, 23
        // hours does not.
        if (now - lastTime > AlarmManager.INTERVAL_DAY) {
            long keywordSeq = IMSharedPreferenceUtils.getLong(KEY_SAVE_KEYWORD_SEQID, 0L);
            KeywordSync keywordSync = getKeywordNet(keywordSeq);
            List<Keyword> keywords = keywordSync.keywords;
            // 无更新
            if (keywords == null) {
                return ;
            }
            // 全量更新
            if (keywordSync.type == 0) {
                // Type 0 replaces the whole table with the received list; any other type is
                // treated as a list of changes.
                KeywordDbOperator.clearSaveAll(keywordSync.keywords);
            }
            // 增量更新
            else {
                for (Keyword keyword : keywords) {
                    // A flag of 1 marks a deletion by key; every other flag value is an insert or
                    // update.
                    if (keyword.getFlag() == 1) {
                        KeywordDbOperator.delete(keyword.getKey());
                    } else {
                        KeywordDbOperator.saveOrUpdate(keyword);
                    }
                }
            }
            // 保存seqId和更新时间
            Collections.sort(keywords);
            // Takes the seqId of the first element after sorting by Keyword's own ordering; an
            // empty list stores 0 for the next request.
            long seqId = keywords.isEmpty() ? 0L : keywords.get(0).getSeqId();
            IMSharedPreferenceUtils.saveLong(KEY_SAVE_KEYWORD_SEQID, seqId);
            IMSharedPreferenceUtils.saveLong(KEY_SAVE_KEYWORD_TIME, System.currentTimeMillis());
        }
        mUpdateSuccess = true;
    }

    // 更新
    public void update() {
        // Cancels any sync still running, so only the newest request can write to the cache.
        if (mUpdateSub != null) {
            mUpdateSub.unsubscribe();
        }

        mUpdateSub = Observable.create(new Observable.OnSubscribe<List<Keyword>>() {
            @Override
            public void call(Subscriber<? super List<Keyword>> subscriber) {
                try {
                    // A failed sync is only logged, so the list below is still read from the
                    // database and the cache keeps showing the locally stored keywords.
                    updateKeyword();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    subscriber.onNext(KeywordDbOperator.getAll());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                subscriber.onCompleted();
            }
        })
            .subscribeOn(Schedulers.io())
            .subscribe(new Subscriber<List<Keyword>>() {
                @Override
                public void onCompleted() {
                    // Clearing the handle on completion lets the next update skip the unsubscribe.
                    mUpdateSub = null;
                }

                @Override
                public void onError(Throwable e) {
                    mUpdateSub = null;
                }

                @Override
                public void onNext(List<Keyword> keywords) {
                    synchronized (mCache) {
                        mCache.clear();
                        mCache.addAll(keywords);
                    }
                }
            });
    }
}
