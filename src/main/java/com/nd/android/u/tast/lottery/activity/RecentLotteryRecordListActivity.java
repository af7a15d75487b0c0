/*
 * Shows everyone's recent lottery records by answering false to isMine.
 */
package com.nd.android.u.tast.lottery.activity;

/**
 * Everyone's recent lottery records.
 */
public class RecentLotteryRecordListActivity extends LotteryRecordListActivity {

    @Override
    protected boolean isMine() {
        return false;
    }
}
