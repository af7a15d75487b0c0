/*
 * Tracks the vote that concerns the current user and decides which incoming vote messages reach
 * observers. imNewVote holds the accepted vote. mVoteResult holds a result that may arrive before
 * or after its vote. mEndCache remembers ended record ids. Any message whose results do not list
 * the current user's uid is ignored. A record id found in the end cache blocks later create and
 * result messages for that id. A higher record id supersedes a lower one, and for equal ids the
 * data with more nonzero vote_result entries wins.
 */
package com.nd.android.conf.vote;

import com.google.gson.Gson;
import com.nd.android.conf.vote.bean.IMNewVote;
import com.nd.android.conf.vote.bean.IMVoteEnd;
import com.nd.android.conf.vote.bean.IMVoteResult;
import com.nd.android.conf.vote.bean.VoteResult;
import com.nd.android.conf.vote.cache.FIFOMemoryCache;
import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.video.utils.DebugUtils;

import java.util.ArrayList;
import java.util.Observable;

public class VoteParameter {
    private static final String TAG = "VoteParameter";
    /**
     * Capacity passed to the end cache, so up to 10 ended votes are remembered.
     */
    private static final int MAX_SIZE = 10;
    private IMNewVote imNewVote;
    private IMVoteResult mVoteResult;
    private FIFOMemoryCache<String, IMVoteEnd> mEndCache;

    public VoteParameter() {
        mEndCache = new FIFOMemoryCache<String, IMVoteEnd>(MAX_SIZE);
    }

    /**
     * 检测投票是否与自己有关系
     *
     * @param results
     * @return
     */
    public boolean doCheckRelativeMe(ArrayList<VoteResult> results) {
        // A null or empty list means the vote does not concern the current user.
        if (results == null || results.size() < 1) {
            return false;
        } else {
            for (int i = 0; i < results.size(); i++) {
                // The uid is compared as a string, so uid 1001 matches a current uid of "1001".
                if (_SyncDocManager.instance.getSyncDocLink().getCurrentUid().equals(
                        String.valueOf(results.get(i).uid))) {
                    return true;
                }
            }
        }
        return false;
    }

    public IMNewVote getImNewVote() {
        return imNewVote;
    }

    /**
     * Sets the vote directly, skipping every check that doVoteCreate applies.
     */
    public void setImNewVote(IMNewVote imVote) {
        this.imNewVote = imVote;
    }

    public void setImNewVote4Init(IMNewVote imVote, Observable mConfChildObservable) {
        doVoteCreate(imVote,mConfChildObservable);
    }

    /**
     * 更新投票数据
     *
     * @param imVote
     * @return
     */
    private boolean changeIMVote(IMNewVote imVote) {
        boolean r = false;
        if (imVote != null) {
            // The incoming vote replaces the current one when there is none, when its record id is
            // higher, or when the current record's isValid() returns true. For example, with
            // current id 5, an incoming id 4 replaces it only through isValid().
            if (imNewVote == null || (imVote.vote_record.record_id > imNewVote.vote_record.record_id)
                    || imNewVote.vote_record.isValid()) {
                this.imNewVote = imVote;

                // 检测票结果缓存
                checkResultCache();

                r = true;
            }
        }
        return r;
    }

    /**
     * 检测投票结束是否存在缓存
     *
     * @return
     */
    private boolean checkEndCache(int recordid) {
        boolean bCache = false;
        // The key is the decimal string of the record id, matching the String.valueOf key used in
        // rvc_ConfVoteEnd.
        if (mEndCache != null && mEndCache.get(Integer.toString(recordid)) != null) {
            DebugUtils.logw(TAG, "hashmap 缓存中存在,结束");
            bCache = true;
        }

        return bCache;
    }

    private int countVoted(ArrayList<VoteResult> results) {
        int n = 0;
        for (int i = 0; i < results.size(); i++) {
            // Counts the entries whose vote_result is nonzero.
            if (results.get(i).vote_result != 0) {
                n++;
            }
        }
        return n;
    }

    /**
     * 检测票结果缓存
     */
    private void checkResultCache() {
        if (mVoteResult != null && imNewVote != null) {
            // A buffered result for an older record than the new vote is discarded. For example,
            // cached id 3 against vote id 4 is dropped.
            if (imNewVote.vote_record.record_id > mVoteResult.record_id) {
                // 表示缓存中的已经是坏票了
                DebugUtils.logw(TAG, "vote fail");
                mVoteResult = null;
            } else if (imNewVote.vote_record.record_id == mVoteResult.record_id) {
                // 处理结果
                this.onChangeResult();
            }
        }
    }

    /**
     * 检测投票结果数据
     *
     * @return
     */
    private boolean onChangeResult() {
        boolean bChange = false;
        if (imNewVote == null || imNewVote.vote_record == null || mVoteResult == null) {
            DebugUtils.logw(TAG, "imNewVote || imNewVote.vote_record || mVoteResult is null");
        } else if (imNewVote.vote_record.results == null) {
            bChange = false;
        } else if (mVoteResult.results == null || imNewVote.vote_record.results.size() != mVoteResult.results.size()) {
            bChange = false;
        } else {
            // Both lists have the same size here, so index i is valid in each. If the vote has 2
            // nonzero entries and the cached result has 3, the cached list is adopted and true is
            // returned.
            int nMaxResDate = 0, nMinResDat = 0;
            for (int i = 0; i < imNewVote.vote_record.results.size(); i++) {
                if (imNewVote.vote_record.results.get(i).vote_result != 0) {
                    nMaxResDate++;
                }

                if (mVoteResult.results.get(i).vote_result != 0) {
                    nMinResDat++;
                }
            }

            if (nMinResDat > nMaxResDate) {
                // Replaces the list reference itself; entries are not copied one by one.
                this.imNewVote.vote_record.results = mVoteResult.results;
                bChange = true;
            }
        }

        return bChange;
    }

    /**
     * 检测给定结果中已投票的人数是否多于当前投票
     *
     * @param results
     * @return
     */
    private boolean onChangeResult(ArrayList<VoteResult> results) {
        // Same comparison as the no-argument overload, but it only reports the result; the vote's
        // results are left unchanged.
        boolean bChange = false;
        if (imNewVote == null || imNewVote.vote_record == null || results == null) {
            DebugUtils.logw(TAG, "imNewVote || imNewVote.vote_record || mVoteResult is null");
        } else if (imNewVote.vote_record.results == null) {
            bChange = false;
        } else if (imNewVote.vote_record.results.size() != results.size()) {
            bChange = false;
        } else {
            int nMaxResDate = 0, nMinResDat = 0;
            for (int i = 0; i < imNewVote.vote_record.results.size(); i++) {
                if (imNewVote.vote_record.results.get(i).vote_result != 0) {
                    nMaxResDate++;
                }

                if (results.get(i).vote_result != 0) {
                    nMinResDat++;
                }
            }

            if (nMinResDat > nMaxResDate) {
                bChange = true;
            }
        }

        return bChange;
    }

    /**
     * 开始投票
     *
     * @param vote
     */
    private void doVoteCreate(IMNewVote vote, Observable mConfChildObservable) {
        // The order of checks matters: null record, relevance, end cache, then replacement.
        // Observers hear only when changeIMVote accepts the vote.
        if (vote.vote_record == null) {
            DebugUtils.logw(TAG, "vote.vote_record is null");
        } else if (!doCheckRelativeMe(vote.vote_record.results)) {
            DebugUtils.logw(TAG, "no relation vote id=" + vote.vote_record.record_id);
        } else if (checkEndCache(vote.vote_record.record_id)) {
            // 缓存中有，不再处理
        } else if (changeIMVote(vote)) {
            // 通知主题改变
            DebugUtils.logw(TAG, "call Present：" + vote.vote_record.record_id);
            // Observers receive imNewVote, which may already hold results merged from a buffered
            // result.
            mConfChildObservable.notifyObservers(imNewVote);
        }
    }

    /**
     * 开始投票
     *
     * @param msg
     */
    public void rcv_ConfVoteCreate(String msg, Observable mConfChildObservable) {
        IMNewVote vote = new Gson().fromJson(msg, IMNewVote.class);
        doVoteCreate(vote,mConfChildObservable);
    }

    /**
     * 接收通知处理
     *
     * @param msg
     */
    public void rcv_ConfVoteResult(String msg, Observable mConfChildObservable) {
        IMVoteResult vote = new Gson().fromJson(msg, IMVoteResult.class);
        if (!doCheckRelativeMe(vote.results)) {
            // 不相关，可以不理
        } else if (checkEndCache(vote.record_id)) {
            // 缓存中有，不再处理
        } else if (this.imNewVote == null) {
            // With no vote yet, the result is buffered. The higher record id is kept, or for the
            // same id the result with more nonzero entries. For example, cached id 5 with 2 votes
            // is replaced by id 5 with 3.
            if (mVoteResult == null) {
                this.mVoteResult = vote;
            } else if (vote.record_id > mVoteResult.record_id) {
                this.mVoteResult = vote;
            } else if (vote.record_id == mVoteResult.record_id) {
                if (countVoted(vote.results) > countVoted(mVoteResult.results)) {
                    this.mVoteResult = vote;
                }
            }
        } else if (imNewVote.vote_record.record_id > vote.record_id) {
            // 旧ID, 不处理了
        } else if (imNewVote.vote_record.record_id < vote.record_id) {
            // A result for a newer record than the current vote drops that vote, buffers the
            // result and sends the result to observers.
            this.imNewVote = null;
            this.mVoteResult = vote;
            mConfChildObservable.notifyObservers(vote);
        } else {
            // ID相等
            this.mVoteResult = vote;
            if (this.onChangeResult()) {
                mConfChildObservable.notifyObservers(vote);
            }
        }
    }

    /**
     * 接收投票结束通知
     *
     * @param msg
     */
    public void rvc_ConfVoteEnd(String msg, Observable mConfChildObservable) {
        IMVoteEnd vote = new Gson().fromJson(msg, IMVoteEnd.class);
        if (!doCheckRelativeMe(vote.results)) {
            // 不相关，可以不理
        } else {
            // The id is cached before imNewVote is examined, so any later create or result for
            // this id is ignored even if the end arrives first.
            mEndCache.put(String.valueOf(vote.record_id), vote);
            if (this.imNewVote == null) {
                DebugUtils.loges(TAG, "rvc_ConfVoteEnd imNewVote is null");
            } else if (imNewVote.vote_record.record_id == vote.record_id) {
                // The end's results are copied into the current vote, which is then cleared, and
                // observers receive the IMVoteEnd. An end for a different id is only cached.
                this.imNewVote.vote_record.results = vote.results;
                this.imNewVote = null;
                mConfChildObservable.notifyObservers(vote);
            }
        }
    }
}
