/*
 * Shows only the current user's lottery records by answering true to isMine.
 */
package com.nd.android.u.tast.lottery.activity;

/**
 * My lottery records.
 */
public class MyLotteryRecordListActivity extends LotteryRecordListActivity {

    @Override
    protected boolean isMine() {
        return true;
    }
}
